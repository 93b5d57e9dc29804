/*
 * Moves MyBillFragment to the next page and requests it; the failure paths undo the increment.
 */
package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.view.OnLoadMoreListener;

class LoadMoreListener implements OnLoadMoreListener {

    final MyBillFragment fragment;

    LoadMoreListener(MyBillFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {

        fragment.pageIndex++;
        fragment.loadMoreBills();
    }
}
