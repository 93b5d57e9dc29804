/*
 * Load-more hook for the goods list. It advances pageIndex before calling loadMoreData, and
 * GoodsLoadMoreCallBack steps it back on failure.
 */
package com.welvitec.ttslenterprise.requestbill;

import com.welvitec.ttslenterprise.view.OnLoadMoreListener;

class GoodsLoadMoreListener implements OnLoadMoreListener {
    private final MatchGoodsActivity activity;

    GoodsLoadMoreListener(MatchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.pageIndex++;
        activity.loadMoreData();
    }
}
