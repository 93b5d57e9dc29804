/*
 * Receives the two broadcasts that MyInfoFragment registers for. Either action calls the
 * fragment's refreshGreeting, so the avatar and greeting follow the stored login data; any other
 * action is ignored.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyInfoReceiver extends BroadcastReceiver {
    final MyInfoFragment fragment;

    MyInfoReceiver(final MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(final Context paramContext, final Intent paramIntent) {
        if ("MyInfo_modify".equals(paramIntent.getAction())) {
            this.fragment.refreshGreeting();
            return;
        }
        if ("AUTH_STATE_CHANGE".equals(paramIntent.getAction())) {
            this.fragment.refreshGreeting();
            return;
        }
    }
}
