package com.welvitec.ttslenterprise.main;

import android.view.View;
import android.view.View.OnClickListener;

class BillBackClickListener implements OnClickListener{
	MyBillFragment2 fragment;
	BillBackClickListener(MyBillFragment2 f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.onBackPressed();
	}
}
