/*
 * Increments pageIndex before calling loadMoreRecords, so the request asks for the next page.
 * RecordLoadMoreCallBack steps it back if that load fails.
 */
package com.welvitec.ttslenterprise.publishcar;

import com.welvitec.ttslenterprise.view.OnLoadMoreListener;

class RecordLoadMoreListener implements OnLoadMoreListener {

    final PublishCarRecordActivity activity;

    RecordLoadMoreListener(PublishCarRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.pageIndex++;
        activity.loadMoreRecords();
    }
}
