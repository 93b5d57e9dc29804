/*
 * Success listener that CallPhoneAction passes to AppUtils.recordPhoneCall, holding a reference to
 * that action. Its onSuccess takes no action.
 */
package com.welvitec.ttslenterprise.carlist;

import com.welvitec.ttslenterprise.util.OnSuccessListener;

class PhoneCallCallback implements OnSuccessListener {
	private final CallPhoneAction parent;

	PhoneCallCallback(CallPhoneAction callPhoneAction) {
		parent = callPhoneAction;
	}

	@Override
	public void onSuccess() {
	}

}
