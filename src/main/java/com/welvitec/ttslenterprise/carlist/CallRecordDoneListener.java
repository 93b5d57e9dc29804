/*
 * Success callback that CallRecordListener passes to AppUtils.recordPhoneCall, keeping a reference
 * back to that confirm listener.
 */
package com.welvitec.ttslenterprise.carlist;

import com.welvitec.ttslenterprise.util.OnSuccessListener;

class CallRecordDoneListener implements OnSuccessListener {

	final CallRecordListener parent;
	
	CallRecordDoneListener(CallRecordListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onSuccess() {
	}
	
}
