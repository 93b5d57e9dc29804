/*
 * Success listener handed to AppUtils.recordPhoneCall by CallConfirmAction; its onSuccess takes no
 * action.
 */
package com.welvitec.ttslenterprise.goodslist;

import com.welvitec.ttslenterprise.util.OnSuccessListener;

class CallRecordCallback implements OnSuccessListener
{
	final CallConfirmAction callAction;

	CallRecordCallback(CallConfirmAction callAction)
	{
		this.callAction = callAction;
	}

	@Override
	public void onSuccess()
	{

	}
}
