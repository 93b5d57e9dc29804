/*
 * Receives the chosen reason for a bill of type "0": it first clears that bill's red dot, then
 * passes the bill and reasons[pos] to the fragment's cancelReturnTrip.
 */
package com.welvitec.ttslenterprise.requestbill;

import com.welvitec.ttslenterprise.dialog.OnIndexSelectedListener;

/**
 * @describe 取消车源监听者
 * 
 */
class GoodsReasonListener implements OnIndexSelectedListener {

	final CancelClickListener owner;
	final String[] reasons;

	GoodsReasonListener(CancelClickListener owner, String[] reasons) {
		this.owner = owner;
		this.reasons = reasons;
	}

	@Override
	public void onIndexSelected(int pos) {
		// 把对应的红点隐藏
		RequestBillFragment.updateRedDotStatus(owner.adapter.fragment.activity, owner.bill.getId(), owner.bill.getTp());
		owner.adapter.fragment.cancelReturnTrip(owner.bill, reasons[pos]);
	}
}
