/*
 * Grid adapter behind the city grid fragment that shows each CityBean's name in a grid cell. The
 * fragment's item click listener reads the tapped city back through getItems, so the adapter and
 * listener must share this same list.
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

class CityGridAdapter extends BaseAdapter {

	private Activity context;
	private List items;	// 数据集合
	final CityGridFragment fragment;

	/**
	 * items must be non-null and contain CityBean objects only, since getView casts each entry.
	 */
	public CityGridAdapter(CityGridFragment fragment, Activity context, List items) {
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
        // The id is the position, so the click listener looks cities up by position.
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated only when none is offered for reuse; its text is overwritten each
        // time.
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
