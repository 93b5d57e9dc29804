/*
 * Cancel handler for the "account frozen" dialog: it dismisses that dialog itself, then finishes
 * every tracked activity.
 */
package com.welvitec.ttslenterprise.application;

import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.OnCancelListener;
import com.welvitec.ttslenterprise.util.ActivityTracker;

/**
 * 退出回调
  */
class ExitDialogCallback implements OnCancelListener  {
    final MyJPushReceiver receiver;
    final ConfirmDialog dialog;

    ExitDialogCallback(MyJPushReceiver receiver, ConfirmDialog dialog) {
        this.receiver = receiver;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        // Dismissing first closes the dialog before the activity that hosts it is finished.
        this.dialog.dismiss();
        ActivityTracker.finishAll();
    }
};
