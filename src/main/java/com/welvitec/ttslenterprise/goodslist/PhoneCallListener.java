/*
 * Confirm action of the service-line dialog in GoodsDetailsActivity: it closes the dialog, starts
 * an ACTION_CALL to the given number, then reports the call through AppUtils.recordPhoneCall with
 * the listing's rqid and tp and a CallLogCallback.
 */
package com.welvitec.ttslenterprise.goodslist;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;
import com.welvitec.ttslenterprise.util.AppUtils;

// OnConfirmListener that dials the phone number and logs the call
class PhoneCallListener implements OnConfirmListener {
    final GoodsDetailsActivity activity;
    final ConfirmDialog dialog;
    final String phoneNumber;

    PhoneCallListener(GoodsDetailsActivity activity, ConfirmDialog dialog, String phoneNumber) {
        this.activity = activity;
        this.dialog = dialog;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        // ACTION_CALL places the call without the dialer's confirm step and requires the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        // NEW_TASK starts the call in its own task, away from the app's back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // Record phone call
        AppUtils.recordPhoneCall(activity,
                activity.getIntent().getStringExtra("rqid"),
                activity.getIntent().getStringExtra("tp"),
                "", phoneNumber, "1", "2", new CallLogCallback(this));
    }
}
