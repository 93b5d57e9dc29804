/*
 * Given to AppUtils.callWithReview when the user phones the goods owner directly from the details
 * screen; a success leaves the screen unchanged.
 */
package com.welvitec.ttslenterprise.goodslist;

import com.welvitec.ttslenterprise.util.OnSuccessListener;

// OnSuccessListener for contact — empty implementation
class ContactCallback implements OnSuccessListener {
    final GoodsDetailsActivity activity;

    ContactCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }
}
