/*
 * Receives the chosen reason for a bill whose type is not "0": it first clears that bill's red
 * dot, then asks the fragment to cancelBill with reasons[pos] as the reason text.
 */
package com.welvitec.ttslenterprise.requestbill;

import com.welvitec.ttslenterprise.dialog.OnIndexSelectedListener;

/**
 * @describe 取消货源监听者
 * 
 */
class CarReasonListener implements OnIndexSelectedListener {
	final CancelClickListener owner;
	final String[] reasons;

	CarReasonListener(CancelClickListener owner, String[] reasons) {
		this.owner = owner;
		this.reasons = reasons;
	}

	@Override
	public void onIndexSelected(int pos) {
		// 把对应的红点隐藏
		RequestBillFragment.updateRedDotStatus(owner.adapter.fragment.activity, owner.bill.getId(), owner.bill.getTp());
		owner.adapter.fragment.cancelBill(owner.bill, reasons[pos]);
	}
}
