/*
 * Looks up the tapped hot-province CityBean and passes its id and name to the fragment's
 * RegionSelectListener, which must be set before any tap.
 */
package com.welvitec.ttslenterprise.common;

import android.view.View;
import android.widget.AdapterView;

import com.welvitec.ttslenterprise.bean.CityBean;

class HotProvinceClickListener implements AdapterView.OnItemClickListener {
	final ProvinceListFragment fragment;
	HotProvinceClickListener(ProvinceListFragment provinceListFragment) {
		this.fragment=provinceListFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		CityBean bean = (CityBean) fragment.hotAdapter.getItems().get(position);
		fragment.listener.onRegionSelected(bean.getId(),bean.getName());
	}

}
