/*
 * Pull-to-refresh listener that resets page to 1 before calling loadFirstPage, so the request asks
 * for the first page no matter how far load-more had got.
 */
package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.view.OnRefreshListener;

/**
 * 刷新事件监听器
 */
class RefreshStartHandler implements OnRefreshListener {
    final BillListFragment fragment;

    RefreshStartHandler(BillListFragment billListFragment) {
        fragment = billListFragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.loadFirstPage();
    }
}
