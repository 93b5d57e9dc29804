/*
 * Confirm action of the pending-review notice: it dials the number in the service_center_number
 * string resource with ACTION_CALL and, unlike PhoneCallListener, leaves the dialog for the caller
 * to close.
 */
package com.welvitec.ttslenterprise.goodslist;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

// OnConfirmListener that dials the service center
class ServiceCallListener implements OnConfirmListener {
    final GoodsDetailsActivity activity;

    ServiceCallListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + activity.getResources().getString(R.string.service_center_number)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
