/*
 * Confirm handler for the recommend screen's under-review dialog. It dials the
 * service_center_number string resource directly, with the new-task flag, starting the call
 * through the screen's activity field.
 */
package com.welvitec.ttslenterprise.carlist;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

class RecommendServiceCallListener implements OnConfirmListener {
	
	final RecommendCallClickListener parent;

	RecommendServiceCallListener(RecommendCallClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		// 呼叫客服
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + parent.activity.getResources()
				.getString(R.string.service_center_number)));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		parent.activity.activity.startActivity(intent);
	}
	
}
