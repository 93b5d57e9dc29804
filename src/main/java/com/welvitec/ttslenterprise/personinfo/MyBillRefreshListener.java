/*
 * On pull-down refresh, resets the activity's shared pageIndex to 1 before calling refreshBills,
 * undoing pages counted by MyBillLoadMoreListener.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.welvitec.ttslenterprise.view.OnRefreshListener;

class MyBillRefreshListener implements OnRefreshListener {

    final MyBillActivity activity;

    MyBillRefreshListener(final MyBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.refreshBills();
    }
}
