/*
 * For each broadcast it receives, it marks NetworkUtils state stale and then rebroadcasts
 * NET_STATE_CHANGED, an action MainActivity registers for.
 */
package com.welvitec.ttslenterprise.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.util.NetworkUtils;

/**
 * 监听网络变化, 发送网络状态变化广播.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The stale mark comes first, so anything that receivers of the rebroadcast check through
        // NetworkUtils happens after it.
        NetworkUtils.markStale();
        Intent stateChanged = new Intent(BroadcastBean.NET_STATE_CHANGED);
        context.sendBroadcast(stateChanged);
    }
}
