/*
 * Click handler for the city selection activity that builds a result intent from the tapped
 * CityBean and finishes the activity with RESULT_OK.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvitec.ttslenterprise.bean.CityBean;

class CitySelectItemClickListener implements AdapterView.OnItemClickListener {

	final CitySelectActivity activity;
	
	CitySelectItemClickListener(CitySelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		CityBean cityBean = (CityBean) activity.adapter.getItems().get(position);
		Intent intent = new Intent();
		intent.setClass(activity.activity, ProvinceSelectActivity.class);
		intent.putExtra("pId", cityBean.getfId());
		// With the "allPC" mode on, position 0 stands for the whole province: its cId is the
		// bean's fId and its name comes from the "pName" extra, and it is not saved as a recent
		// city. Any other tap returns the city's own id and name and saves it through
		// RegionData.saveRecentCity.
		if("allPC".equals(activity.getIntent().getStringExtra("allPC")) && position == 0) {
			intent.putExtra("cId", cityBean.getfId());
			intent.putExtra("cName", activity.getIntent().getStringExtra("pName"));
		} else {
			intent.putExtra("cId", cityBean.getId());
			intent.putExtra("cName", cityBean.getName());
			RegionData.saveRecentCity(cityBean);
		}
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
