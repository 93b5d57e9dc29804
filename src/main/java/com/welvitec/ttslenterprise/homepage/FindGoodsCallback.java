/*
 * When the review-pending dialog is confirmed, dials the service-center number from resources.
 */
package com.welvitec.ttslenterprise.homepage;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

class FindGoodsCallback implements OnConfirmListener {
    final HomePageFragment owner;

    FindGoodsCallback(HomePageFragment homepagefragment) {
        owner = homepagefragment;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+owner.getResources().getString(R.string.service_center_number)));
        // ACTION_CALL places the call directly, which needs the CALL_PHONE permission.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.activity.startActivity(intent);
    }
}
