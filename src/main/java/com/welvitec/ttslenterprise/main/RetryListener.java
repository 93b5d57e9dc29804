/*
 * Retry from the failure view set by setStateAdapter restarts the list's refresh, as a filter
 * change does.
 */
package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.util.OnRetryListener;

class RetryListener implements OnRetryListener {
    final GoodsListFragment fragment;

    RetryListener(GoodsListFragment mainGoodsFragment) {
        fragment = mainGoodsFragment;
    }

    @Override
    public void onRetry() {
        fragment.listView.startRefresh();
    }
}
