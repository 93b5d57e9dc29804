/*
 * Confirm handler for the "authentication failed" dialog: it finishes every tracked activity, then
 * opens AuthenticActivity in a new task, so no older screens stay behind it.
 */
package com.welvitec.ttslenterprise.application;

import android.content.Context;
import android.content.Intent;

import com.welvitec.ttslenterprise.dialog.OnConfirmListener;
import com.welvitec.ttslenterprise.personinfo.AuthenticActivity;
import com.welvitec.ttslenterprise.util.ActivityTracker;

/**
 * 重新认证回调
  */
class AuthRetryCallback implements OnConfirmListener {
    final MyJPushReceiver receiver;
    final Context context;

    AuthRetryCallback(MyJPushReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onConfirm() {
        ActivityTracker.finishAll();
        Intent intent = new Intent(this.context, AuthenticActivity.class);
        // The context is the broadcast receiver's, not an activity, and starting an activity from
        // it needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }
};
