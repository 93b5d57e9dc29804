/*
 * Confirm handler that dismisses its dialog and then finishes the publish activity, leaving the
 * screen.
 */
package com.welvitec.ttslenterprise.publishcar;

import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

class PublishConfirmListener implements OnConfirmListener {

    final PublishCarActivity activity;
    final ConfirmDialog dialog;

    PublishConfirmListener(PublishCarActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        activity.finish();
    }
}
