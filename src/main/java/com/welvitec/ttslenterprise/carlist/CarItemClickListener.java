/*
 * Opens a detail screen for a tapped row. Type "1" goes to CarDetailsActivity and type "2" to
 * CorpRecommandCarActivity, each given the car's vid, did and waithid and the holder's position.
 * Any other type ignores the tap.
 */
package com.welvitec.ttslenterprise.carlist;

import android.view.View;

import com.welvitec.ttslenterprise.bean.CarBean;
import com.welvitec.ttslenterprise.util.ViewHolder;

class CarItemClickListener implements View.OnClickListener {
	
	final CarListAdapter adapter;
	final String type;
	final CarBean car;
	final ViewHolder holder;
	
	CarItemClickListener(CarListAdapter adapter, String type, CarBean car, ViewHolder holder) {
		this.adapter = adapter;
		this.type = type;
		this.car = car;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		if ("1".equals(type)) {
			// 普通车源
			CarDetailsActivity.start(adapter.activity.context, "信息详情", car.getVid(), car.getDid(), car.getWaithid(), "1", holder.getPosition());
		} else if ("2".equals(type)) {
			// 企业车源
			CorpRecommandCarActivity.start(adapter.activity.context, car.getVid(), car.getDid(), car.getWaithid(), holder.getPosition());
		}
	}
	
}
