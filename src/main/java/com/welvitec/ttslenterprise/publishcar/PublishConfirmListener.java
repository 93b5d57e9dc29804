package com.welvitec.ttslenterprise.publishcar;

import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

/**
 * On confirm, the dialog is closed first and then the publish screen is finished.
 */
class PublishConfirmListener implements OnConfirmListener {

    final PublishCarActivity activity;
    final ConfirmDialog callback;

    PublishConfirmListener(PublishCarActivity activity, ConfirmDialog callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        callback.dismiss();
        activity.finish();
    }
}
