/*
 * Toggles the home page's no-network banner whenever a NET_STATE_CHANGED broadcast arrives,
 * re-checking connectivity itself rather than reading anything from the intent.
 */
package com.welvitec.ttslenterprise.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.util.NetworkUtils;

/**
 * 无网络监听器
 *
 */
class NetStateReceiver extends BroadcastReceiver {
    final HomePageFragment owner;

    NetStateReceiver(HomePageFragment homepagefragment) {
        super();
        owner = homepagefragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked again, so other broadcasts delivered here are ignored.
        if (BroadcastBean.NET_STATE_CHANGED.equals(intent.getAction())) {
            if (NetworkUtils.isNetworkAvailable()) {
                owner.noNetText.setVisibility(View.GONE);
            } else {
                owner.noNetText.setVisibility(View.VISIBLE);
            }
        }

    }
}
