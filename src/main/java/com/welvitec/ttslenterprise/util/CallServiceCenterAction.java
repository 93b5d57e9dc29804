/*
 * Serves as the confirm action of the review notice dialog that AppUtils.callWithReview shows when
 * the auth token is not "1".
 */
package com.welvitec.ttslenterprise.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

/**
 * Dials the service_center_number string resource directly.
 */
final class CallServiceCenterAction implements OnConfirmListener {
	final Activity activity;

	CallServiceCenterAction(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// ACTION_CALL places the call immediately, without a dialer step, and needs the call-phone
		// permission.
		Intent phoneIntent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:"
						+ activity.getResources().getString(
								R.string.service_center_number)));
		// FLAG_ACTIVITY_NEW_TASK starts the call screen in its own task.
		phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(phoneIntent);
	}
}
