/*
 * Confirm action of the lost-login dialog: dismisses LoginRedirector's static dialog, opens
 * LoginActivity, calls ActivityTracker.finishAll, and clears redirecting so a later lost login can
 * show the dialog again.
 */
package com.welvitec.ttslenterprise.dialog;

import android.app.Activity;
import android.content.Intent;

import com.welvitec.ttslenterprise.login.LoginActivity;
import com.welvitec.ttslenterprise.util.ActivityTracker;

final class ReLoginConfirmListener implements OnConfirmListener {

    final Activity activity;

    ReLoginConfirmListener(Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onConfirm() {
        LoginRedirector.confirmDialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        ActivityTracker.finishAll();
        LoginRedirector.redirecting = false;
    }
}
