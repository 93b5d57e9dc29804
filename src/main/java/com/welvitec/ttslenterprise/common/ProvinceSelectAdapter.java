/*
 * Feeds the province grid: getCount and getItem read the list passed in, and getView fills one
 * cell per position.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.ProvinceBean;

import java.util.List;

/**
 * Grid adapter that shows each ProvinceBean's province name. items must hold only ProvinceBean, or
 * the cast in getView fails.
 */
class ProvinceSelectAdapter extends BaseAdapter {

	private Activity context;
	/**
	 * A raw List held by reference, so changes the caller makes show here only after
	 * notifyDataSetChanged.
	 */
	private List items;	// 数据集合
	private int mode;
	final ProvinceSelectActivity activity;

	public ProvinceSelectAdapter(ProvinceSelectActivity activity, Activity context, List items, int mode) {
		this.activity = activity;
        this.mode = mode;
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a cell only when no recycled view is passed. Only the text is reset below, so a
        // reused cell keeps any other state its earlier position left.
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = context.getLayoutInflater();
            // With a null parent, the layout params of the cell's root in the XML are not applied.
            convertView = inflater.inflate(R.layout.hdc_griditem, null);
        }

        TextView textView = convertView.findViewById(R.id.tv_griditem);
        ImageView checkImage = convertView.findViewById(R.id.img_check);
        // Each cell shows only the province name. The cast throws ClassCastException if the list
        // holds anything other than ProvinceBean.
        textView.setText(((ProvinceBean)items.get(position)).getProvinceName());

		return convertView;
	}
}
