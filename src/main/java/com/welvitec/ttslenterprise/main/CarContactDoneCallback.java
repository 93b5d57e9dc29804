/*
 * Passed to AppUtils.callWithReview as its success callback. Its onSuccess does nothing.
 */
package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.util.OnSuccessListener;

/**
 * No-op success callback for AppUtils.callWithReview.
 */
class CarContactDoneCallback implements OnSuccessListener {

    private final CarCallClickListener owner;

    CarContactDoneCallback(CarCallClickListener owner) {
        this.owner = owner;
    }

    /**
     * Success here changes nothing; row updates arrive through EvidSelectCallback instead.
     */
    @Override
    public void onSuccess() {
    }
}
