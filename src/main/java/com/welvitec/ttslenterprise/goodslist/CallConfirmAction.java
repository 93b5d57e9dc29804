/*
 * Confirm handler for the service-phone dialog built in CallButtonClickListener. It closes the
 * dialog, starts an ACTION_CALL intent for the given number, and then reports the call through
 * AppUtils.recordPhoneCall with the row's rqid and tp.
 */
package com.welvitec.ttslenterprise.goodslist;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;
import com.welvitec.ttslenterprise.util.AppUtils;

class CallConfirmAction implements OnConfirmListener
{
	final CallButtonClickListener callListener;
	final ConfirmDialog dialog;
	final String phone;

	CallConfirmAction(CallButtonClickListener callListener, ConfirmDialog dialog, String phone)
	{
		this.callListener = callListener;
		this.dialog = dialog;
		this.phone = phone;
	}

	@Override
	public void onConfirm()
	{
		dialog.dismiss();
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		callListener.adapter.activity.startActivity(callIntent);
		// The record request carries the dialed service number, not the row's own phone.
		AppUtils.recordPhoneCall(callListener.adapter.activity, callListener.bean.getRqid(), callListener.bean.getTp(), "", phone, "1", "1", new CallRecordCallback(this));
	}
}
