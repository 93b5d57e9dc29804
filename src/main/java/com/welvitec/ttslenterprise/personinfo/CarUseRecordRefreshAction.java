/*
 * Pull-to-refresh listener. It resets the activity's page index to 1, the first page, before
 * requesting records, so the next load-more asks for page 2.
 */
package com.welvitec.ttslenterprise.personinfo;

class CarUseRecordRefreshAction implements com.welvitec.ttslenterprise.view.OnRefreshListener {
    final CarUseRecordActivity activity;

    CarUseRecordRefreshAction(CarUseRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.refreshRecords();
    }
}
