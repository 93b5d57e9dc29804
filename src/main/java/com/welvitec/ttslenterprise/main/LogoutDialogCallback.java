/*
 * Cancel handler for the frozen-account dialog: it dismisses the dialog first, so the window is
 * not left attached when its activity finishes, then closes all tracked activities through
 * ActivityTracker.finishAll.
 */
package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.OnCancelListener;
import com.welvitec.ttslenterprise.util.ActivityTracker;

class LogoutDialogCallback implements OnCancelListener {
    final LoginResultCallback parent;
    final ConfirmDialog dialog;

    LogoutDialogCallback(LoginResultCallback parent, ConfirmDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        ActivityTracker.finishAll();
    }
}
