/*
 * Runs when the user confirms the call dialog. It closes the dialog, dials the stored number, then
 * records the call through AppUtils.recordPhoneCall, using the waithid extra from the details
 * activity's launching intent.
 */
package com.welvitec.ttslenterprise.carlist;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;
import com.welvitec.ttslenterprise.util.AppUtils;

class CallPhoneAction implements OnConfirmListener {
	private final CarDetailsActivity activity;
	private final ConfirmDialog dialog;
	private final String phone;

	CallPhoneAction(CarDetailsActivity carDetailsActivity,
			ConfirmDialog confirmDialog, String phone) {
		this.activity = carDetailsActivity;
		this.dialog = confirmDialog;
		this.phone = phone;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		// ACTION_CALL dials at once instead of opening the dialer, so the app needs the call
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		// The record request starts after the dial intent, and its reply goes to
		// PhoneCallCallback.
		AppUtils.recordPhoneCall(activity, activity.getIntent()
				.getStringExtra("waithid"), "", "", phone, "2", "2",
				new PhoneCallCallback(this));
	}
}
