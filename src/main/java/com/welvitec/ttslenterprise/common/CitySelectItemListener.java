/*
 * Finishes ProvinceSelectActivity with the tapped hot city as its result: parent province id as
 * pId, city id as cId and name as cName.
 */
package com.welvitec.ttslenterprise.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvitec.ttslenterprise.bean.CityBean;

class CitySelectItemListener implements AdapterView.OnItemClickListener {
	final ProvinceSelectActivity activity;
	CitySelectItemListener(ProvinceSelectActivity provinceSelectActivity) {
		this.activity=provinceSelectActivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The row is taken from the activity's hotCityAdapter list by position, not from parent,
		// so that adapter must back the clicked view.
		CityBean bean = (CityBean) activity.hotCityAdapter.getItems().get(position);
		Intent data = new Intent();
		data.putExtra("pId", bean.getfId());
		data.putExtra("cId", bean.getId());
		data.putExtra("cName", bean.getName());
		activity.setResult(activity.RESULT_OK, data);
		activity.finish();
	}

}
