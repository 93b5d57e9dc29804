/*
 * On confirm, dismisses the dialog and then finishes the publish-goods screen, so confirming
 * leaves the screen while cancelling keeps the user on it.
 */
package com.welvitec.ttslenterprise.publishgoods;

import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

/** 点击确定后触发的事件 */

class PublishGoodsConfirmListener implements OnConfirmListener {

    final PublishGoodsActivity activity;

    final ConfirmDialog dialog;

    PublishGoodsConfirmListener(PublishGoodsActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        activity.finish();
    }
}
