package com.welvitec.ttslenterprise.publishcar;

import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.OnCancelListener;

/**
 * On cancel, only the dialog is closed; the publish screen stays open.
 */
class PublishCancelListener implements OnCancelListener {

    final PublishCarActivity activity;
    final ConfirmDialog callback;

    PublishCancelListener(PublishCarActivity activity, ConfirmDialog callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        callback.dismiss();
    }
}
