/*
 * Confirm handler bound to CarListActivity. It dials the service_center_number resource
 * immediately via ACTION_CALL, starting the intent from that activity with the new-task flag.
 */
package com.welvitec.ttslenterprise.carlist;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

class ServiceCallListener implements OnConfirmListener {
	
	final CarListActivity activity;

	ServiceCallListener(CarListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// 呼叫客服
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.getResources().getString(R.string.service_center_number)));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
	
}
