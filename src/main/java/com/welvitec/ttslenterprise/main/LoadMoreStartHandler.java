/*
 * Advances page before calling loadMorePage, because the request reads page as its "idx";
 * LoadMoreBillCallback and loadMorePage step it back when a load fails.
 */
package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.view.OnLoadMoreListener;

/**
 * 加载更多事件监听器
 */
class LoadMoreStartHandler implements OnLoadMoreListener {
    final BillListFragment fragment;

    LoadMoreStartHandler(BillListFragment billListFragment) {
        fragment = billListFragment;
    }

    @Override
    public void onLoadMore() {
        fragment.page++;
        fragment.loadMorePage();
    }
}
