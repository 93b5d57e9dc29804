/*
 * Listens inside CarListActivity for the evaluation broadcast. When the position is in range and
 * that CarBean's vid matches, it stores the new evid and calls notifyDataSetChanged so the row
 * redraws.
 */
package com.welvitec.ttslenterprise.carlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.bean.CarBean;

class EvaluationReceiver extends BroadcastReceiver {
	private final CarListActivity activity;

	EvaluationReceiver(CarListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("EVALUATION_OK_REFRESH_LIST".equals(intent.getAction())) {
			String vid = intent.getStringExtra("vid");
			int position = intent.getIntExtra("position", -1);
			// A position of -1 (no extra), or one beyond the current list, is dropped before
			// indexing cars.
			if (position == -1 || activity.cars.isEmpty()
					| position >= activity.cars.size())
				return;
			CarBean item = (CarBean) activity.cars.get(position);
			// Matching vid as well as position means a row now holding a different car is left
			// unchanged.
			if (!TextUtils.isEmpty(vid)
					&& vid.equals(item.getVid())) {
				item.setEvid(intent.getStringExtra("evid"));
				activity.adapter.notifyDataSetChanged();
			}
		} else if (BroadcastBean.NET_STATE_CHANGED.equals(intent.getAction())) {
		}
	}
}
