/*
 * Confirm handler for the "account frozen" dialog: it places a phone call straight to the service
 * number from the app resources.
 */
package com.welvitec.ttslenterprise.application;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

/**
 * 联系客服回调
  */
class CallServiceCenterCallback implements OnConfirmListener {
    final MyJPushReceiver receiver;
    final Context context;

    CallServiceCenterCallback(MyJPushReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onConfirm() {
        // ACTION_CALL dials without showing the dialer first, which needs the CALL_PHONE
        // permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + this.context.getResources().getString(R.string.service_center_number)));
        // Needed because the receiver's context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }
};
