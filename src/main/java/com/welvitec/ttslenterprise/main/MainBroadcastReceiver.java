/*
 * Routes broadcasts to MainActivity. NEW_MATCHES refreshes the red dots, the three navigation
 * actions select tab 0, 1 or 2, and a network-state change reloads the user info only when the
 * network is available again.
 */
package com.welvitec.ttslenterprise.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.util.NetworkUtils;

/**
 * 主界面广播接受器
 */
class MainBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainBroadcastReceiver(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("NEW_MATCHES".equals(intent.getAction())) {
            activity.requestRedDots();
        } else if (BroadcastBean.TO_HOMEPAGE_FRAGMENT.equals(intent.getAction())) {
            activity.selectTabByIndex(0);
        } else if (BroadcastBean.TO_REQUEST_BILL_FRAGMENT.equals(intent.getAction())) {
            activity.selectTabByIndex(1);
        } else if (BroadcastBean.TO_MYINFO_FRAGMENT.equals(intent.getAction())) {
            // BillListFragment's back button sends this action, so leaving the bill list lands on
            // tab index 2.
            activity.selectTabByIndex(2);
        } else if (BroadcastBean.NET_STATE_CHANGED.equals(intent.getAction())) {
            if (NetworkUtils.isNetworkAvailable()) {
                activity.requestMyInfo();
            }
        }
    }
}
