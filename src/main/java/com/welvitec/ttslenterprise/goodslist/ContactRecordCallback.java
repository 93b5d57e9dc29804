/*
 * Success listener given to AppUtils.callWithReview by CallButtonClickListener for the contact
 * record; its onSuccess performs no action.
 */
package com.welvitec.ttslenterprise.goodslist;

import com.welvitec.ttslenterprise.util.OnSuccessListener;

class ContactRecordCallback implements OnSuccessListener
{
	final CallButtonClickListener callListener;

	ContactRecordCallback(CallButtonClickListener callListener)
	{
		this.callListener = callListener;
	}

	@Override
	public void onSuccess()
	{

	}
}
