/*
 * Item click handler for the county grid that passes the tapped county's id, name, city id and
 * show value to the fragment's pick listener.
 */
package com.welvitec.ttslenterprise.common;

import android.view.View;
import android.widget.AdapterView;

import com.welvitec.ttslenterprise.bean.CityBean;

class CountyItemClickListener implements AdapterView.OnItemClickListener {

	final CountyGridFragment fragment;
	
	CountyItemClickListener(CountyGridFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		// The position indexes the adapter's list directly.
		CityBean cityBean = (CityBean) fragment.adapter.getItems().get(position);
		fragment.listener.onCountySelected(cityBean.getId(), cityBean.getName(), cityBean.getfId(), cityBean.getShow());
	}

}
