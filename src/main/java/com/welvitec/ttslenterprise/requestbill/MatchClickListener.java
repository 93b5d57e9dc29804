/*
 * Opens a match screen for a bill row: type "0" starts MatchGoodsActivity with only the bill id,
 * and any other type starts MatchCarsActivity with the id plus the bill's getFc and getTc values.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.view.View;

import com.welvitec.ttslenterprise.bean.RequestBillBean;

/**
 * @describe 匹配点击监听者
 * 
 */
class MatchClickListener implements View.OnClickListener {
	final BillAdapter adapter;
	final String type;
	final RequestBillBean bill;

	MatchClickListener(BillAdapter adapter, String type, RequestBillBean bill) {
		this.adapter = adapter;
		this.type = type;
		this.bill = bill;
	}

	@Override
	public void onClick(View v) {
		if ("0".equals(type)) { // 车源
			// Only the exact string "0" opens the goods screen; a null or any other type takes the
			// cars branch.
			MatchGoodsActivity.start(adapter.fragment.activity, bill.getId());
		} else { // 货源
			MatchCarsActivity.start(adapter.fragment.activity, bill.getId(), bill.getFc(), bill.getTc());
		}
	}
}
