/*
 * Retry handler for the network-failure placeholder. It restarts the refresh through the
 * callback's activity.
 */
package com.welvitec.ttslenterprise.publishcar;

import com.welvitec.ttslenterprise.util.OnRetryListener;

class RefreshRetryListener implements OnRetryListener {

    final RecordRefreshCallBack parent;

    RefreshRetryListener(RecordRefreshCallBack parent) {
        this.parent = parent;
    }

    @Override
    public void onRetry() {
        parent.activity.recordList.startRefresh();
    }
}
