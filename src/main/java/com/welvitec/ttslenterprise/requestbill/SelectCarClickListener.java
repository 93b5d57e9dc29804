/*
 * Handles a row's assign-car button: it stores the clicked bill in the fragment's selectedBean,
 * then starts SelectCarActivity for a result with request code 1. The bill is not put in the
 * intent, so selectedBean is where it can be found when the result returns.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.content.Intent;
import android.view.View;

import com.welvitec.ttslenterprise.bean.RequestBillBean;
import com.welvitec.ttslenterprise.publishcar.SelectCarActivity;

/**
 * @describe 挑选车源点击监听者
 * 
 */
class SelectCarClickListener implements View.OnClickListener {
	final BillAdapter adapter;
	final RequestBillBean bill;

	SelectCarClickListener(BillAdapter adapter, RequestBillBean bill) {
		this.adapter = adapter;
		this.bill = bill;
	}

	@Override
	public void onClick(View v) {
		// 挑选车源
		adapter.fragment.selectedBean = bill; // 保存当前点击的对象
		Intent intent = new Intent(adapter.fragment.activity, SelectCarActivity.class);
		// Started through the fragment rather than its activity, so the result with code 1 is
		// delivered to the fragment's onActivityResult.
		adapter.fragment.startActivityForResult(intent, 1);
	}
}
