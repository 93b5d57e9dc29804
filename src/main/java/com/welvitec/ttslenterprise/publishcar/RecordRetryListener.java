/*
 * Retry handler that restarts the records list refresh through startRefresh. It holds the activity
 * directly.
 */
package com.welvitec.ttslenterprise.publishcar;

import com.welvitec.ttslenterprise.util.OnRetryListener;

class RecordRetryListener implements OnRetryListener {

    final PublishCarRecordActivity activity;

    RecordRetryListener(PublishCarRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.recordList.startRefresh();
    }
}
