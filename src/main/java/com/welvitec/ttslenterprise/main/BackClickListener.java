/*
 * Click handler that sends any click to the back navigation of the activity held by the given
 * CargoSearchFragment.
 */
package com.welvitec.ttslenterprise.main;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener{
	CargoSearchFragment fragment;
	BackClickListener(CargoSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.onBackPressed();
	}
}
