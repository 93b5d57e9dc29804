/*
 * Confirm handler of the review-pending dialog from CarCallClickListener, which places a call to
 * the service_center_number string resource.
 */
package com.welvitec.ttslenterprise.main;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

/**
 * Calls the service-centre number from the review-pending dialog.
 */
class ServiceCenterCallAction implements OnConfirmListener {

    private final CarCallClickListener owner;

    ServiceCenterCallAction(CarCallClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // The number is read from resources, unlike the agent dial path, which takes its number
        // from AppPreferences.
        Uri uri = Uri.parse("tel:" + owner.adapter.fragment.getResources().getString(R.string.service_center_number));
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.adapter.fragment.startActivity(intent);
    }
}
