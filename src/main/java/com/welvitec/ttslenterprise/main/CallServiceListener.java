/*
 * Dials the service-center number from string resources with ACTION_CALL once the dialog using
 * this listener is confirmed.
 */
package com.welvitec.ttslenterprise.main;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

class CallServiceListener implements OnConfirmListener {
    final GoodsListFragment fragment;

    CallServiceListener(GoodsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // The number is read when the user confirms and is prefixed with tel: to build the call
        // URI.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + fragment.getResources().getString(R.string.service_center_number)));

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }
}
