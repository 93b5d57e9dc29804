/*
 * Grid adapter for the city selection activity that shows each CityBean's name in a cell. When the
 * activity was started with the "allPC" extra set to "allPC", the first cell is drawn highlighted
 * with a blue background and white text. Every other cell uses the normal selector and grey text.
 */
package com.welvitec.ttslenterprise.common;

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

class CitySelectAdapter extends BaseAdapter {

	private Activity context;
	private List items;	// 数据集合
	final CitySelectActivity activity;


	/**
	 * items must be non-null and hold only CityBean entries.
	 */
	public CitySelectAdapter(CitySelectActivity activity, Activity context, List items) {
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
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.hdc_griditem, null);
        }

        TextView textView = convertView.findViewById(R.id.tv_griditem);
        textView.setText(((CityBean)items.get(position)).getName());

        // Both branches set background and colour, because cells are recycled: a view that once
        // showed the highlighted first cell would otherwise keep the blue look at another
        // position.
        if("allPC".equals(activity.getIntent().getStringExtra("allPC")) && position == 0) {
            textView.setBackgroundResource(R.drawable.btn_bg_blue_no_circle_corner);
            textView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            textView.setBackgroundResource(R.drawable.grid_selector);
            textView.setTextColor(Color.parseColor("#666666"));
        }

		return convertView;
	}
}
