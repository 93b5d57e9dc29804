/*
 * Handles confirmation of the owner-call dialog. It dismisses the dialog, then places a direct
 * call to the stored number in a new task from the owning listener's activity. Finally it records
 * the call, tagged with the wait hall id from that activity's launching intent, passing a
 * CallRecordCallback built on this listener.
 */
package com.welvitec.ttslenterprise.carlist;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;
import com.welvitec.ttslenterprise.util.AppUtils;

class CallConfirmListener implements OnConfirmListener {
    final RecommendCallClickListener owner;
	final ConfirmDialog dialog;
	final String phone;

	CallConfirmListener(RecommendCallClickListener owner, ConfirmDialog dialog, String phone) {
        this.owner = owner;
        this.dialog = dialog;
        this.phone = phone;
    }
	@Override
	public void onConfirm() {
		// The dialog is closed before the call starts, so it is gone whichever way the call then
		// goes.
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This activity is also the source of the waithid extra used for the call record below.
		owner.activity.startActivity(intent);
		//添加拨打电话记录
		AppUtils.recordPhoneCall(owner.activity.activity, owner.activity.getIntent().getStringExtra("waithid"), "", "", phone, "2", "2", new CallRecordCallback(this));
	}
}
