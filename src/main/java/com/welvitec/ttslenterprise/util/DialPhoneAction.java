/*
 * Confirm listener for AppUtils.callPhone. On confirm it starts an ACTION_CALL intent for the
 * stored number in a new task, placing the call directly.
 */
package com.welvitec.ttslenterprise.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

final class DialPhoneAction implements OnConfirmListener {
	/**
	 * Already stripped of hyphens by callPhone.
	 */
	final String telNumber;
	final Activity activity;

	DialPhoneAction(String telNumber, Activity activity) {
		this.telNumber = telNumber;
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ telNumber));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

}
