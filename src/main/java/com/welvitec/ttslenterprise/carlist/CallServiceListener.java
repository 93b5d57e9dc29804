/*
 * Confirm handler for the review-pending dialog in CarDetailsActivity: confirming starts a direct
 * call, in a new task, to the service center number read from string resources.
 */
package com.welvitec.ttslenterprise.carlist;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

class CallServiceListener implements OnConfirmListener {
    final CarDetailsActivity activity;
    CallServiceListener(CarDetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onConfirm() {
        // The number is read from resources on each confirm, not held in a field.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.getResources().getString(R.string.service_center_number)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
