/*
 * Adapts a list of CityBean rows to a grid, showing each name in an hdc_griditem cell. The same
 * list is returned by getItems, which click listeners index by position to find the tapped bean.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CityBean;

import java.util.List;

class HotProvinceAdapter extends BaseAdapter {
	final ProvinceListFragment fragment;
	private Activity activity;
	private List items;

	public HotProvinceAdapter(ProvinceListFragment list, Activity activity, List items) {
		fragment=list;
		this.activity=activity;
		this.items=items;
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
		// Positions double as ids, so an id is only meaningful against the current list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is, and only its text is replaced; a new cell is inflated
		// only when none is passed in.
		if(convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.hdc_griditem, null);
		}
		TextView tv = convertView.findViewById(R.id.tv_griditem);
		// Every item must be a CityBean, or this cast throws.
		tv.setText(((CityBean)items.get(position)).getName());
		return convertView;
	}

}
