/*
 * Handles PhotoSelectDialog's cancel button: closes the dialog, then calls the cancel listener if
 * one is set.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;

class PhotoCancelClickListener implements View.OnClickListener {
    final PhotoSelectDialog owner;

    PhotoCancelClickListener(PhotoSelectDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        if (owner.cancelListener != null) {
            owner.cancelListener.onCancel();
        }
    }
}
