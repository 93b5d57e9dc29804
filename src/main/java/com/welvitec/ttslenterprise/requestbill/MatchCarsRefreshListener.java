/*
 * Restarts the vehicle list at page 1 when XListView signals a refresh: it resets the activity's
 * pageIndex and then calls loadData.
 */
package com.welvitec.ttslenterprise.requestbill;

import com.welvitec.ttslenterprise.view.OnRefreshListener;

class MatchCarsRefreshListener implements OnRefreshListener {

    final MatchCarsActivity activity;

    MatchCarsRefreshListener(MatchCarsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.loadData();
    }
}
