/*
 * Sets pageIndex back to 1 before loadRecords, so a refresh always fetches the first page and
 * later load-more counts up from there.
 */
package com.welvitec.ttslenterprise.publishcar;

import com.welvitec.ttslenterprise.view.OnRefreshListener;

class RecordRefreshListener implements OnRefreshListener {

    final PublishCarRecordActivity activity;

    RecordRefreshListener(PublishCarRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.loadRecords();
    }
}
