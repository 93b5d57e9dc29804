/*
 * Confirms SingleChoiceDialog: with selectedIndex still -1 it shows a long toast and keeps the
 * dialog open; otherwise it closes the dialog, then passes the index to the listener if one is
 * set.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;

import com.welvitec.ttslenterprise.util.ToastUtils;

class SingleChoiceSubmitListener implements View.OnClickListener {
    final SingleChoiceDialog owner;

    SingleChoiceSubmitListener(SingleChoiceDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {

        if (owner.selectedIndex == -1) {
            ToastUtils.showLong("请选择一项！");
        } else {
            owner.dismiss();
            if (owner.listener != null) {
                owner.listener.onIndexSelected(owner.selectedIndex);
            }
        }
    }
}
