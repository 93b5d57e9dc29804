/*
 * Success callback that PhoneCallListener passes to AppUtils.recordPhoneCall; a successful call
 * record triggers no further action.
 */
package com.welvitec.ttslenterprise.goodslist;

import com.welvitec.ttslenterprise.util.OnSuccessListener;

class CallLogCallback implements OnSuccessListener {
    final PhoneCallListener phoneListener;

    CallLogCallback(PhoneCallListener phoneListener) {
        this.phoneListener = phoneListener;
    }

    @Override
    public void onSuccess() {
    }
}
