/*
 * Success listener for AppUtils.recordPhoneCall in DialConfirmCallback; its onSuccess body is
 * empty.
 */
package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.util.OnSuccessListener;

/**
 * 拨打电话记录完成, 无后续操作
 */
class DialRecordCallback implements OnSuccessListener {
    final DialConfirmCallback parent;

    DialRecordCallback(DialConfirmCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {

    }
}
