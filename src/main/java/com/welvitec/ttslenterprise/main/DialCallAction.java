/*
 * Confirm handler of the dial dialog built by CarCallClickListener. It closes the dialog, starts
 * an ACTION_CALL intent to the number it was given, then reports the call through
 * AppUtils.recordPhoneCall with the car's waithid and a callback that does nothing.
 */
package com.welvitec.ttslenterprise.main;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;
import com.welvitec.ttslenterprise.util.AppUtils;

/**
 * Confirm handler of the agent call dialog: dismisses the dialog, places the
 * call and records it.
 */
class DialCallAction implements OnConfirmListener {

    private final CarCallClickListener owner;
    private final ConfirmDialog dialog;
    private final String phoneNum;

    DialCallAction(CarCallClickListener owner, ConfirmDialog dialog, String phoneNum) {
        this.owner = owner;
        this.dialog = dialog;
        this.phoneNum = phoneNum;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.adapter.fragment.startActivity(intent);
        // The call is recorded right after startActivity returns, not when the call ends.
        AppUtils.recordPhoneCall(owner.adapter.fragment.activity, owner.car.getWaithid(), "", "",
                phoneNum, "2", "1", new NoopDoneCallback(this));
    }
}
