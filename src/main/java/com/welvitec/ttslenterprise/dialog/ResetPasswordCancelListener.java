/*
 * Cancel action of the lost-login dialog: dismisses LoginRedirector's dialog, opens
 * FindPswActivity with fromWhere set to InvaliDailog, finishes only the given activity, and clears
 * redirecting.
 */
package com.welvitec.ttslenterprise.dialog;

import android.app.Activity;
import android.content.Intent;

import com.welvitec.ttslenterprise.login.FindPswActivity;

final class ResetPasswordCancelListener implements OnCancelListener {

    final Activity activity;

    ResetPasswordCancelListener(Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel() {
        LoginRedirector.confirmDialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(activity, FindPswActivity.class);
        intent.putExtra("fromWhere", "InvaliDailog");
        activity.startActivity(intent);
        activity.finish();
        LoginRedirector.redirecting = false;
    }
}
