/*
 * Loads the next page of publish records: it moves the record screen's page index forward by one
 * and then asks it to load more, so page 1 becomes 2.
 */
package com.welvitec.ttslenterprise.publishgoods;

import com.welvitec.ttslenterprise.view.OnLoadMoreListener;

/** 加载更多 */

class PublishRecordNextListener implements OnLoadMoreListener {

    final PublishGoodsRecordActivity activity;

    PublishRecordNextListener(PublishGoodsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.pageIndex++;
        activity.loadMoreRecords();
    }
}
