package com.welvitec.ttslenterprise.main;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener{
	CargoSearchFragment fragment;
	BackClickListener(CargoSearchFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.onBackPressed();
	}
}
