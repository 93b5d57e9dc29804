/*
 * Confirm handler for the under-review dialog in ContactClickListener. It reads the
 * service_center_number string and starts a direct call, using the owning fragment for both the
 * resources and startActivity. ACTION_CALL dials without showing the dialer and requires the
 * CALL_PHONE permission.
 */
package com.welvitec.ttslenterprise.main;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

class ServiceCallConfirmCallback implements OnConfirmListener {
    final ContactClickListener parent;

    ServiceCallConfirmCallback(ContactClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri
                .parse("tel:"
                        + parent.owner.fragment.getResources()
                        .getString(
                                R.string.service_center_number)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parent.owner.fragment.startActivity(intent);
    }
}
