/*
 * Handles a tap in the province list of ProvinceSelectActivity. With the allPC extra set, position
 * 0 returns a nationwide choice. Otherwise a hot province is returned directly as a city and saved
 * as recent. Any other province opens CitySelectActivity for a city pick, carrying the allPC flag
 * along.
 */
package com.welvitec.ttslenterprise.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvitec.ttslenterprise.bean.CityBean;
import com.welvitec.ttslenterprise.bean.ProvinceBean;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
	final ProvinceSelectActivity activity;
	ProvinceItemClickListener(ProvinceSelectActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		//allPC是否显示 全国省市自治区
		if("allPC".equals(activity.getIntent().getStringExtra("allPC")) && position==0) {
			// The nationwide choice uses "0" for both pId and cId.
			Intent data = new Intent();
			data.putExtra("pId", "0");
			data.putExtra("cId", "0");
			data.putExtra("cName", "全国");
			activity.setResult(activity.RESULT_OK, data);
			activity.finish();
		}else {
			// Outside the nationwide case, the position indexes the activity's provinceAdapter
			// list, whose rows must be ProvinceBean.
			ProvinceBean bean = (ProvinceBean) activity.provinceAdapter.getItems().get(position);
			if(RegionData.isHotProvince(bean.getProvinceId(),bean.getProvinceName())) {
				//热门省份不查询下级城市
				CityBean cityBean = new CityBean();
				// The province id fills both parent and own id, so the recent-city entry and the
				// result both read as a province that is also its own city.
				cityBean.setfId(bean.getProvinceId());
				cityBean.setId(bean.getProvinceId());
				cityBean.setName(bean.getProvinceName());
				RegionData.saveRecentCity(cityBean);
				Intent data = new Intent();
				data.putExtra("pId", bean.getProvinceId());
				data.putExtra("cId", bean.getProvinceId());
				data.putExtra("cName", bean.getProvinceName());
				activity.setResult(activity.RESULT_OK, data);
				activity.finish();
			}else {
				Intent intent = new Intent();
				intent.setClass(activity.activity, CitySelectActivity.class);
				if("allPC".equals(activity.getIntent().getStringExtra("allPC")))
					intent.putExtra("allPC", "allPC");
				intent.putExtra("pId", bean.getProvinceId());
				intent.putExtra("pName", bean.getProvinceName());
				// Request code 1; the chosen city comes back to the activity's own result handling
				// rather than finishing here.
				activity.startActivityForResult(intent, 1);
			}
		}
	}

}
