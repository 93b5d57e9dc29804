/*
 * Confirm handler for the special-sale call dialog. It closes the dialog, dials the stored number
 * directly, then asks AppUtils.recordPhoneCall to log the call against the row car's waithid.
 */
package com.welvitec.ttslenterprise.carlist;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;
import com.welvitec.ttslenterprise.util.AppUtils;

class CallRecordListener implements OnConfirmListener {
	
	final CarCallClickListener parent;
	final ConfirmDialog dialog;
	final String phone;

	CallRecordListener(CarCallClickListener parent, ConfirmDialog dialog, String phone) {
		this.parent = parent;
		this.dialog = dialog;
		this.phone = phone;
	}

	@Override
	public void onConfirm() {
		// 呼出
		dialog.dismiss();
		// 打电话
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		// ACTION_CALL places the call at once rather than opening the dialer, so it relies on the
		// call-phone permission having been granted.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		parent.adapter.activity.startActivity(intent);
		// 保存通话记录
		AppUtils.recordPhoneCall(parent.adapter.activity, parent.car.getWaithid(), "", "", phone, "2", "1", 
				new CallRecordDoneListener(this));
	}
	
}
