/*
 * Confirm handler for the dialog CallButtonClickListener shows when the auth token is not "1". It
 * dials the service_center_number string resource with an ACTION_CALL intent, started from the
 * activity reached through the listener's adapter. Unlike CallConfirmAction, it neither dismisses
 * its dialog nor records the call.
 */
package com.welvitec.ttslenterprise.goodslist;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

class ServiceCenterCallAction implements OnConfirmListener
{
	final CallButtonClickListener callListener;

	ServiceCenterCallAction(CallButtonClickListener callListener)
	{
		this.callListener = callListener;
	}

	@Override
	public void onConfirm()
	{
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callListener.adapter.activity.getResources().getString(R.string.service_center_number)));
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		callListener.adapter.activity.startActivity(callIntent);
	}
}
