/*
 * Logout button handler on the info screen. It first dismisses and clears any open popupMenu, then
 * asks for confirmation in a ConfirmDialog whose confirm action is LogoutConfirmCallback, which
 * does the actual logout.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.view.View;

import com.welvitec.ttslenterprise.dialog.ConfirmDialog;

class LogoutClickListener implements View.OnClickListener {

    final MyDetailedInfoActivity activity;

    LogoutClickListener(MyDetailedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupMenu != null) {
            activity.popupMenu.dismiss();
            activity.popupMenu = null;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                "退出账号", "退出账号将无法接收信息，你确定要退出账号？");
        confirmDialog.setOnConfirmListener(new LogoutConfirmCallback(this));
        confirmDialog.show();
    }
}
