/*
 * Retry handler for the car list that calls startRefresh on its list view rather than calling
 * loadList directly.
 */
package com.welvitec.ttslenterprise.carlist;

import com.welvitec.ttslenterprise.util.OnRetryListener;

class ReloadListener implements OnRetryListener {
	
	final CarListActivity activity;

	ReloadListener(CarListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.listView.startRefresh();
	}
	
}
