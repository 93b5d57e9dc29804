/*
 * Confirm-dialog callback that dials the service-center number from string resources;
 * CarListFragment uses it when a user who is not approved taps the use-car button.
 */
package com.welvitec.ttslenterprise.main;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

class CallServiceCenterListener implements OnConfirmListener {
	CarListFragment fragment;
	
	CallServiceCenterListener( CarListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onConfirm() {
		// ACTION_CALL places the call at once instead of opening the dialer, so the app needs the
		// CALL_PHONE permission.
		Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + fragment.getResources().getString(R.string.service_center_number)));
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragment.startActivity(it);
	}

}
