/*
 * Broadcasts EVALUATION_OK_REFRESH_LIST when an evaluation is chosen. It carries the position and
 * vid from the details activity's launching intent, plus the chosen id as a string, which
 * EvaluationReceiver uses to update one list row.
 */
package com.welvitec.ttslenterprise.carlist;

import android.content.Intent;

import com.welvitec.ttslenterprise.util.OnSelectListener;

class EvaluationBroadcastListener implements OnSelectListener {
	private final CarDetailsActivity activity;

	EvaluationBroadcastListener(CarDetailsActivity carDetailsActivity) {
		this.activity = carDetailsActivity;
	}

	@Override
	public void onSelect(int evaluationId) {
		Intent intent = new Intent("EVALUATION_OK_REFRESH_LIST");
		intent.putExtra("position",
				activity.getIntent().getIntExtra("position", -1));
		intent.putExtra("vid", activity.getIntent().getStringExtra("vid"));
		intent.putExtra("evid", evaluationId + "");
		activity.sendBroadcast(intent);
	}
}
