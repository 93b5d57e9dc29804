/*
 * Click handler that sends any click to the back navigation of the activity held by the given
 * BillTabsFragment.
 */
package com.welvitec.ttslenterprise.main;

import android.view.View;
import android.view.View.OnClickListener;

class BillBackClickListener implements OnClickListener{
	BillTabsFragment fragment;
	BillBackClickListener(BillTabsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.onBackPressed();
	}
}
