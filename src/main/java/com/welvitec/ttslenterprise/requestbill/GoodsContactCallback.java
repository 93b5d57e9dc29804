/*
 * Success listener that GoodsContactClickListener hands to AppUtils.callWithReview, keeping that
 * listener as its parent.
 */
package com.welvitec.ttslenterprise.requestbill;

import com.welvitec.ttslenterprise.util.OnSuccessListener;

class GoodsContactCallback implements OnSuccessListener {

    private final GoodsContactClickListener parent;

    GoodsContactCallback(GoodsContactClickListener parent) {
        this.parent = parent;

    }

    @Override
    public void onSuccess() {
        // 无需处理
    }
}
