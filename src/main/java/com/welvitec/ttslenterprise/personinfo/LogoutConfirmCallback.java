/*
 * Runs the logout once the user confirms. It clears the stored token, opens OfflineActivity from
 * the info screen, and then calls ActivityTracker.finishAll.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.content.Intent;

import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;
import com.welvitec.ttslenterprise.register.OfflineActivity;
import com.welvitec.ttslenterprise.util.ActivityTracker;

class LogoutConfirmCallback implements OnConfirmListener {

    /**
     * Holds the LogoutClickListener. clickListener.activity is the info screen.
     */
    final LogoutClickListener clickListener;

    LogoutConfirmCallback(LogoutClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        // 清空保存的token
        AppPreferences.getInstance().setToken("");
        // The intent uses the info screen as its context, reached through the click listener that
        // created this callback.
        Intent intent = new Intent(clickListener.activity, OfflineActivity.class);
        clickListener.activity.startActivity(intent);
        ActivityTracker.finishAll();
    }
}
