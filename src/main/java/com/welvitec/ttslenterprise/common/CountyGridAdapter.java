/*
 * Grid adapter for the county grid fragment that shows each CityBean's name in a cell. A first
 * cell whose text is 不限 is drawn highlighted with a blue background and white text. All other
 * cells get the normal selector and grey text.
 */
package com.welvitec.ttslenterprise.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CityBean;

import java.util.List;

/**
 * Gridview Adapter class
 */
class CountyGridAdapter extends BaseAdapter {

	private Activity context;
	private List items;	// 数据集合
	final CountyGridFragment fragment;

	/**
	 * items must be non-null and contain only CityBean objects, since getView casts each entry.
	 */
	public CountyGridAdapter(CountyGridFragment fragment, Activity context, List items) {
		this.fragment = fragment;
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
        // Row ids are positions, which the county click listener relies on to index the list.
        return position;
    }

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.hdc_griditem, null);
        }

        TextView textView = convertView.findViewById(R.id.tv_griditem);
        textView.setText(((CityBean)items.get(position)).getName());

        // The check needs both conditions: the text must be 不限 and the position must be 0. A 不限
        // entry in any other position is styled like a normal cell.
        if("不限".equals(textView.getText()) && position == 0) {
            textView.setBackgroundResource(R.drawable.btn_bg_blue_no_circle_corner);
            textView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            textView.setBackgroundResource(R.drawable.grid_selector);
            textView.setTextColor(Color.parseColor("#666666"));
        }

		return convertView;
	}
}
