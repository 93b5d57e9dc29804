/*
 * When a dialog is confirmed, places a phone call to the service-center number held in the string
 * resources. The call starts through the fragment's activity.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

class CallServiceCenterDialogListener implements OnConfirmListener {

    final RequestBillFragment owner;

    CallServiceCenterDialogListener(RequestBillFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // ACTION_CALL dials at once instead of opening the dialer, and Android allows this only
        // with the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + owner.getResources().getString(R.string.service_center_number)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.activity.startActivity(intent);
    }
}
