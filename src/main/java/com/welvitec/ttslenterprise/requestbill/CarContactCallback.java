/*
 * Success listener that CarContactClickListener hands to AppUtils.callWithReview, keeping that
 * listener as its parent.
 */
package com.welvitec.ttslenterprise.requestbill;

import com.welvitec.ttslenterprise.util.OnSuccessListener;

class CarContactCallback implements OnSuccessListener {

    private final CarContactClickListener parent;

    CarContactCallback(CarContactClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        // 无需处理
    }
}
