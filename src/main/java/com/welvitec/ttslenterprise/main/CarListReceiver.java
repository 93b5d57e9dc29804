/*
 * Listens for list broadcasts. When an evaluation finishes, it puts the new evaluation id on the
 * matching CarBean in the fragment's list and redraws the adapter.
 */
package com.welvitec.ttslenterprise.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.bean.CarBean;

class CarListReceiver extends BroadcastReceiver {

	CarListFragment fragment;
	CarListReceiver(CarListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if("EVALUATION_OK_REFRESH_LIST".equals(intent.getAction())){
			String vid = intent.getStringExtra("vid");
			int position = intent.getIntExtra("position", -1);
			// The position must fall inside the current list. For example, position 5 with 3
			// loaded items is ignored.
			if(position != -1 && !fragment.cars.isEmpty() & position < fragment.cars.size()){
				CarBean carBean = fragment.cars.get(position);
				// The vid must also match the item at that position. A broadcast whose position
				// now points to a different vehicle, such as after a reload, changes nothing.
				if(!TextUtils.isEmpty(vid) && vid.equals(carBean.getVid())){
					carBean.setEvid(intent.getStringExtra("evid"));
					fragment.adapter.notifyDataSetChanged();
				}
			}
		}else if(BroadcastBean.NET_STATE_CHANGED.equals(intent.getAction())){
			
		}
	}
}
