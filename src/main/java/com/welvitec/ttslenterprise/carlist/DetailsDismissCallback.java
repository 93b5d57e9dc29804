/*
 * Success listener tied to a CarDetailsActivity. Its onSuccess takes no action when called.
 */
package com.welvitec.ttslenterprise.carlist;

import com.welvitec.ttslenterprise.util.OnSuccessListener;

class DetailsDismissCallback implements OnSuccessListener {
	private final CarDetailsActivity activity;

	DetailsDismissCallback(CarDetailsActivity carDetailsActivity) {
		this.activity = carDetailsActivity;
	}

	@Override
	public void onSuccess() {
	}
}
