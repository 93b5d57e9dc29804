/*
 * Finishes the given ProvinceSelectActivity on click, without setting any result itself.
 */
package com.welvitec.ttslenterprise.common;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final ProvinceSelectActivity activity;
	CloseClickListener(ProvinceSelectActivity provinceSelectActivity) {
		this.activity=provinceSelectActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
