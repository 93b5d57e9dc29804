/*
 * Retry handler that restarts loading by calling startRefresh on the fragment's list view.
 */
package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.util.OnRetryListener;

/**
 * Reloads the list on retry.
 */
class ListReloadListener implements OnRetryListener {

    private final CarListFragment fragment;

    ListReloadListener(CarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.listView.startRefresh();
    }
}
