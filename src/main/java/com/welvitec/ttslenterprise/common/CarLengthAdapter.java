/*
 * List adapter for the car length picker that turns a list of CarTypeBean entries into rows, one
 * per entry. Each row shows the bean's name, and its tag holds the bean's id, so a click handler
 * can read the id straight from the row view.
 */
package com.welvitec.ttslenterprise.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CarTypeBean;

import java.util.List;

/**
 * Car length options adapter class
 */
class CarLengthAdapter extends BaseAdapter {

	private Activity context;
	private List items;	// 数据集合
	final CarLengthSelectActivity activity;

	/**
	 * items must be non-null and hold only CarTypeBean objects, since getCount and getView use it
	 * without checks.
	 */
	public CarLengthAdapter(CarLengthSelectActivity activity, Activity context, List items) {
		this.activity = activity;
		this.context = context;
		this.items = items;
	}

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    public List getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift whenever the list is changed.
        return position;
    }

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is none to recycle; text and tag are rewritten on
        // every call, so a reused row never keeps an earlier entry's values.
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.hdc_dialog_listitem, null);
        }

        TextView textView = convertView.findViewById(R.id.tv_griditem);
        textView.setText(((CarTypeBean)items.get(position)).getName());
		textView.setTag(((CarTypeBean)items.get(position)).getId());

		return convertView;
	}

}
