/*
 * Confirm handler for the frozen-account dialog. It starts a direct call to the
 * service_center_number string through MainActivity and leaves the dialog open. ACTION_CALL
 * requires the CALL_PHONE permission.
 */
package com.welvitec.ttslenterprise.main;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

class ServiceCallCallback implements OnConfirmListener {
    final LoginResultCallback parent;

    ServiceCallCallback(LoginResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + parent.activity.getResources().getString(R.string.service_center_number)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parent.activity.startActivity(intent);
    }
}
