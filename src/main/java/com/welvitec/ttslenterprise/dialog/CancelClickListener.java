/*
 * Handles a click on a ConfirmDialog cancel button by asking the dialog to dismiss, then calling
 * its cancel listener if one is set.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ConfirmDialog owner;
    CancelClickListener(ConfirmDialog dialog){
        owner = dialog;
    }
    @Override
    public void onClick(View v) {
        // Whether the window actually closes depends on the dialog's dismissOnButton flag, but the
        // callback below fires either way.
        owner.dismiss();
        if(owner.cancelListener != null){
            owner.cancelListener.onCancel();
        }
    }
}
