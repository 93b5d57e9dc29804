/*
 * Handles a row's cancel button by opening a single-choice reason dialog with the first reason
 * preselected. The bill type picks both the reason texts and the handler: type "0" gets
 * GoodsReasonListener and any other type gets CarReasonListener. Each handler receives this
 * listener so it can reach the bill and the fragment.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.view.View;

import com.welvitec.ttslenterprise.dialog.SingleChoiceDialog;
import com.welvitec.ttslenterprise.bean.RequestBillBean;

/**
 * @describe 取消点击监听者
 * 
 */
class CancelClickListener implements View.OnClickListener {
	final BillAdapter adapter;
	final String type;
	final RequestBillBean bill;

	CancelClickListener(BillAdapter adapter, String type, RequestBillBean bill) {
		this.adapter = adapter;
		this.type = type;
		this.bill = bill;
	}

	@Override
	public void onClick(View v) {
		if ("0".equals(type)) { // 取消车源需求单，选择原因
			// The same array goes to the dialog and to the handler, so the index the dialog
			// returns selects the matching text sent with the cancellation.
			final String[] reasons = { "已找到货", "没有合适的货源" };
			SingleChoiceDialog dialog = new SingleChoiceDialog(adapter.fragment.activity, "选择原因", reasons);
			dialog.setSelectedIndex(0);
			dialog.setOnIndexSelectedListener(new GoodsReasonListener(this, reasons));
			dialog.show();
		} else { // 取消货源需求单，选择原因
			final String[] reasons = { "货已成交", "没有合适的车辆" };
			SingleChoiceDialog dialog = new SingleChoiceDialog(adapter.fragment.activity, "选择原因", reasons);
			dialog.setSelectedIndex(0);
			dialog.setOnIndexSelectedListener(new CarReasonListener(this, reasons));
			dialog.show();
		}
	}
}
