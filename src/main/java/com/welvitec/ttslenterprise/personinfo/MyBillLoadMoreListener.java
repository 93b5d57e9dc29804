/*
 * On pull-up, advances the activity's shared pageIndex by one and only then asks it to load more
 * bills.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.welvitec.ttslenterprise.view.OnLoadMoreListener;

class MyBillLoadMoreListener implements OnLoadMoreListener {

    final MyBillActivity activity;

    MyBillLoadMoreListener(final MyBillActivity activity) {
        this.activity = activity;
    }

    // 上拉加载更多监听器
    @Override
    public void onLoadMore() {
        activity.pageIndex++;
        activity.loadMoreBills();
    }
}
