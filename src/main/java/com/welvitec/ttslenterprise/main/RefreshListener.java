/*
 * Resets MyBillFragment to the first page and sends the refresh request, whose reply replaces the
 * bill list instead of extending it.
 */
package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.view.OnRefreshListener;

class RefreshListener implements OnRefreshListener {

    final MyBillFragment fragment;

    RefreshListener(MyBillFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {

        fragment.pageIndex = 1;
        fragment.refreshBills();
    }
}
