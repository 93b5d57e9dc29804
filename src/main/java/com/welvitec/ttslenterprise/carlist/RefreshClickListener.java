/*
 * Refresh-button handler for CorpRecommandCarActivity; each click reruns loadCars, repeating its
 * network check and request.
 */
package com.welvitec.ttslenterprise.carlist;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final CorpRecommandCarActivity activity;

    RefreshClickListener(CorpRecommandCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadCars();
    }
}
