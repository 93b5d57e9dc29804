/*
 * Success callback given to AppUtils.callWithReview for calls from ordinary rows, holding the
 * CarCallClickListener that made it.
 */
package com.welvitec.ttslenterprise.carlist;

import com.welvitec.ttslenterprise.util.OnSuccessListener;

class CallSendDoneListener implements OnSuccessListener {

	final CarCallClickListener parent;
	
	CallSendDoneListener(CarCallClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onSuccess() {
		
	}
	
}
