/*
 * List adapter for the goods type picker that renders CarTypeBean entries as rows. Each row shows
 * the entry's name, and its tag holds the entry's id, so a click handler can read the chosen id
 * from the row.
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
 * Adapter class
 */
class GoodsTypeAdapter extends BaseAdapter {

	private Activity context;
	private List items;	// 数据集合
	final GoodsTypeSelectActivity activity;

	/**
	 * items must be non-null and contain CarTypeBean objects only, since getView casts each entry.
	 */
	public GoodsTypeAdapter(GoodsTypeSelectActivity activity, Activity context, List items) {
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
		// The position is used as the id.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when offered; text and tag are rewritten each time, so no previous
        // entry's id survives.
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
