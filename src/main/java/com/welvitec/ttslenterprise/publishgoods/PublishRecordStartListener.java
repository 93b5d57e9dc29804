/*
 * Handles pull-to-refresh on the record screen by resetting the page index to 1 before reloading,
 * so a later load-more starts again from page 2.
 */
package com.welvitec.ttslenterprise.publishgoods;

import com.welvitec.ttslenterprise.view.OnRefreshListener;

/** 下拉刷新操作 */

class PublishRecordStartListener implements OnRefreshListener {

    final PublishGoodsRecordActivity activity;

    PublishRecordStartListener(PublishGoodsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.loadRecords();
    }
}
