/*
 * Handles a click on a ConfirmDialog submit button by asking the dialog to dismiss, then calling
 * its confirm listener if one is set.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ConfirmDialog owner;
    ConfirmClickListener(ConfirmDialog dialog){
        owner = dialog;
    }
    @Override
    public void onClick(View v) {
        // The window closes only when dismissOnButton is true, but the confirm callback below
        // fires either way.
        owner.dismiss();
        if(owner.confirmListener != null){
            owner.confirmListener.onConfirm();
        }
    }
}
