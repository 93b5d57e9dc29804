/*
 * Fetches the next page by incrementing pageIndex before loadGoods. The callback decrements it
 * again when that page fails.
 */
package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.view.OnLoadMoreListener;

class GoodsLoadMoreListener implements OnLoadMoreListener {
    final GoodsListFragment fragment;

    GoodsLoadMoreListener(GoodsListFragment mainGoodsFragment) {
        fragment = mainGoodsFragment;
    }

    @Override
    public void onLoadMore() {
        fragment.pageIndex++;
        fragment.loadGoods();
    }
}
