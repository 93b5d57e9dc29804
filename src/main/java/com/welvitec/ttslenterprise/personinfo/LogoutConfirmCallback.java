package com.welvitec.ttslenterprise.personinfo;

import android.content.Intent;

import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;
import com.welvitec.ttslenterprise.register.OfflineActivity;
import com.welvitec.ttslenterprise.util.ActivityTracker;

class LogoutConfirmCallback implements OnConfirmListener {

    /**
     * Holds the LogoutClickListener. activity.activity is the info screen.
     */
    final LogoutClickListener activity;

    LogoutConfirmCallback(LogoutClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // 清空保存的token
        AppPreferences.getInstance().setToken("");
        // The offline screen is started before ActivityTracker.finishAll closes the tracked
        // screens.
        Intent intent = new Intent(activity.activity, OfflineActivity.class);
        activity.activity.startActivity(intent);
        ActivityTracker.finishAll();
    }
}
