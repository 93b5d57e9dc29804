/*
 * Updates one matched-car row after an evaluation broadcast. It reads the row position and vid
 * from the intent, and only when both still match an entry in MatchCarsActivity's carList does it
 * store the new evid and redraw the list.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvitec.ttslenterprise.bean.MatchCarsBean;

/**
 * @describe 广播接收器
 * 
 */
class EvaluationReceiver extends BroadcastReceiver {

	final MatchCarsActivity activity;

	EvaluationReceiver(MatchCarsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("EVALUATION_OK_REFRESH_LIST".equals(intent.getAction())) {
			String vid = intent.getStringExtra("vid");
			// -1 is the default when the extra is missing, and it is rejected below together with
			// any position beyond the current list size.
			int position = intent.getIntExtra("position", -1);
			if (position != -1 && !activity.carList.isEmpty() && position < activity.carList.size()) {
				MatchCarsBean bean = (MatchCarsBean) activity.carList.get(position);
				// The vid check guards against a reload that put a different car at that position;
				// evid is written only when the car ids agree.
				if (vid != null && vid.equals(bean.getVid())) {
					bean.setEvid(intent.getStringExtra("evid"));
					activity.adapter.notifyDataSetChanged();
				}
			}
		}
	}

}
