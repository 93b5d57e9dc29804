/*
 * Closes the confirm dialog when its cancel action fires and leaves the publish-goods screen open,
 * unlike the confirm listener, which also closes the screen.
 */
package com.welvitec.ttslenterprise.publishgoods;

import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.OnCancelListener;

/** 点击取消后触发的事件 */

class PublishGoodsCancelListener implements OnCancelListener {

    final PublishGoodsActivity activity;

    final ConfirmDialog dialog;

    PublishGoodsCancelListener(PublishGoodsActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
