/*
 * Confirm handler for the service-call dialog that ContactClickListener builds. It closes the
 * dialog, starts a direct call to the given number through the owning fragment, then records the
 * call with AppUtils.recordPhoneCall using the goods' rqid and tp.
 */
package com.welvitec.ttslenterprise.main;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;
import com.welvitec.ttslenterprise.util.AppUtils;

/**
 * 拨打电话确认回调函数
 */
class DialConfirmCallback implements OnConfirmListener {
    final ContactClickListener parent;
    final ConfirmDialog dialog;
    final String phone;

    DialConfirmCallback(ContactClickListener parent, ConfirmDialog dialog, String phone) {
        this.parent = parent;
        this.dialog = dialog;
        this.phone = phone;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        // ACTION_CALL dials immediately without showing the dialer, and Android requires the
        // CALL_PHONE permission for it.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parent.owner.fragment.startActivity(intent);
        AppUtils.recordPhoneCall(parent.owner.fragment.activity, parent.goods.getRqid(), parent.goods.getTp(), "", phone, "1", "1", new DialRecordCallback(this));
    }
}
