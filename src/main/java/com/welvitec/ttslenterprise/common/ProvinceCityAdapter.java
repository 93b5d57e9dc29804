/*
 * Grid adapter for the province selection activity that shows each CityBean's name in a cell. No
 * tag is set, so a click handler has to read the bean through getItems and the position.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CityBean;

import java.util.List;

class ProvinceCityAdapter extends BaseAdapter {

	private Activity context;
	private List items;	// 数据集合
	final ProvinceSelectActivity activity;

	/**
	 * items must be non-null and hold only CityBean objects, since getView casts each entry.
	 */
	public ProvinceCityAdapter(ProvinceSelectActivity activity, Activity context, List items) {
		this.activity = activity;
		this.context = context;
		this.items = items;
	}
	
	public List getItems() {
		return items;
	}

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they match indexes into getItems.
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated only when none can be recycled; its text is replaced on every call.
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.hdc_griditem, null);
        }

        TextView textView = convertView.findViewById(R.id.tv_griditem);
        textView.setText(((CityBean)items.get(position)).getName());

		return convertView;
	}
}
