/*
 * Item click handler for the city grid that looks up the tapped CityBean in the fragment's adapter
 * and passes its id, name and fId to the fragment's pick listener.
 */
package com.welvitec.ttslenterprise.common;

import android.view.View;
import android.widget.AdapterView;

import com.welvitec.ttslenterprise.bean.CityBean;

class CityItemClickListener implements AdapterView.OnItemClickListener {

	final CityGridFragment fragment;
	
	CityItemClickListener(CityGridFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		// Positions index the adapter's list directly, matching getItemId returning the position.
		CityBean cityBean = (CityBean) fragment.adapter.getItems().get(position);
		fragment.listener.onCitySelected(cityBean.getId(), cityBean.getName(), cityBean.getfId());
	}

}
