/*
 * Cancel handler for a publish-screen confirm dialog. It only dismisses the dialog and leaves the
 * activity open, unlike PublishConfirmListener, which also finishes it.
 */
package com.welvitec.ttslenterprise.publishcar;

import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.OnCancelListener;

class PublishCancelListener implements OnCancelListener {

    final PublishCarActivity activity;
    final ConfirmDialog dialog;

    PublishCancelListener(PublishCarActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
