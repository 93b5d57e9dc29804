/*
 * Looks up the tapped province in the fragment's provinceAdapter and passes its id and name to the
 * fragment's RegionSelectListener, which must be set first.
 */
package com.welvitec.ttslenterprise.common;

import android.view.View;
import android.widget.AdapterView;

import com.welvitec.ttslenterprise.bean.CityBean;

class ProvinceClickListener implements AdapterView.OnItemClickListener {
	final ProvinceListFragment fragment;
	ProvinceClickListener(ProvinceListFragment provinceListFragment) {
		this.fragment=provinceListFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		CityBean bean = (CityBean) fragment.provinceAdapter.getItems().get(position);
		fragment.listener.onRegionSelected(bean.getId(), bean.getName());
	}

}
