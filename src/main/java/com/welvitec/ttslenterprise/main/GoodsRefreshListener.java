/*
 * Restarts the list at page 1 and disables load-more until the callback receives a non-empty first
 * page, then requests that page through loadGoods.
 */
package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.view.OnRefreshListener;

class GoodsRefreshListener implements OnRefreshListener {
    final GoodsListFragment fragment;

    GoodsRefreshListener(GoodsListFragment mainGoodsFragment) {
        fragment = mainGoodsFragment;
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 1;
        fragment.listView.disableLoadMore();
        fragment.loadGoods();
    }
}
