/*
 * Success callback given to AppUtils.recordPhoneCall by DialCallAction; onSuccess is empty, so a
 * recorded call changes no state here.
 */
package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.util.OnSuccessListener;

/**
 * No-op success callback for AppUtils.recordPhoneCall.
 */
class NoopDoneCallback implements OnSuccessListener {

    private final DialCallAction owner;

    NoopDoneCallback(DialCallAction owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
    }
}
