/*
 * Load-more listener that moves the activity's page index forward by one and then requests that
 * page. CarUseRecordLoadMoreCallback moves the index back when that page fails.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.welvitec.ttslenterprise.view.OnLoadMoreListener;

class CarUseRecordLoadMoreAction implements OnLoadMoreListener {
    final CarUseRecordActivity activity;

    CarUseRecordLoadMoreAction(CarUseRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.pageIndex++;
        activity.loadMoreRecords();
    }
}
