/*
 * Success listener that ContactClickListener passes to AppUtils.callWithReview; its onSuccess body
 * is empty.
 */
package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.util.OnSuccessListener;

/**
 * 联系货主完成回调, 无后续操作
 */
class ContactRecordCallback implements OnSuccessListener {
    final ContactClickListener parent;

    ContactRecordCallback(ContactClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
    }
}
