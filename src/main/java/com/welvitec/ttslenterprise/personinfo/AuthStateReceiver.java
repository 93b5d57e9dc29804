/*
 * Refreshes the info screen by calling loadInfo on the activity it was built with, whenever a
 * broadcast with action AUTH_STATE_CHANGE arrives; it ignores any other action.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AuthStateReceiver extends BroadcastReceiver {

    final MyDetailedInfoActivity activity;

    AuthStateReceiver(MyDetailedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("AUTH_STATE_CHANGE".equals(intent.getAction())) {
            activity.loadInfo();
        }
    }
}
