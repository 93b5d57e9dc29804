/*
 * Confirm handler for the under-review dialog shown by CarCallClickListener. Confirming dials the
 * service_center_number resource at once through the adapter's activity, with the new-task flag
 * set.
 */
package com.welvitec.ttslenterprise.carlist;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

class ServiceCallDialogListener implements OnConfirmListener {

	final CarCallClickListener parent;

	ServiceCallDialogListener(CarCallClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		// 呼叫客服
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + parent.adapter.activity.getResources().
				getString(R.string.service_center_number)));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		parent.adapter.activity.startActivity(intent);
	}
	
}
