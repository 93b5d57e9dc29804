/*
 * Success callback whose onSuccess does nothing; it holds its owner only as a constructor
 * argument.
 */
package com.welvitec.ttslenterprise.carlist;

import com.welvitec.ttslenterprise.util.OnSuccessListener;

class NoOpCallback implements OnSuccessListener {
    final RecommendCallClickListener owner;
    NoOpCallback(RecommendCallClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onSuccess() {
    }
}
