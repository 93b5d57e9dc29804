/*
 * Pull-to-refresh hook for the goods list. It resets pageIndex to the first page, 1, and then asks
 * the activity to reload.
 */
package com.welvitec.ttslenterprise.requestbill;

import com.welvitec.ttslenterprise.view.OnRefreshListener;

class GoodsRefreshListener implements OnRefreshListener {
    private final MatchGoodsActivity activity;

    GoodsRefreshListener(MatchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.loadData();
    }
}
