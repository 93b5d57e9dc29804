/*
 * Finishes a vehicle assignment in RequestBillFragment once a price is confirmed. The intent is
 * kept from construction, so the vehicle picked earlier and the price typed later reach
 * assignVehicle together.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.content.Intent;

import com.welvitec.ttslenterprise.dialog.OnInputConfirmListener;

class AssignVehiclePriceListener implements OnInputConfirmListener {
	private final RequestBillFragment fragment;
	private final Intent intent;

	AssignVehiclePriceListener(RequestBillFragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}

	@Override
	public void onInputConfirmed(String input) {
		// The vehicle number comes from the "vno" extra of the result intent. The typed text is
		// passed through as the price.
		fragment.assignVehicle(intent.getStringExtra("vno"), input);
	}
}
