/*
 * Load-more handler that advances the list's pageIndex and then reloads. CarListCallback
 * decrements it again if that page fails.
 */
package com.welvitec.ttslenterprise.carlist;

import com.welvitec.ttslenterprise.view.OnLoadMoreListener;

class LoadMoreListener implements OnLoadMoreListener {
	
	final CarListActivity activity;

	LoadMoreListener(CarListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.pageIndex++;
		activity.loadList();
	}
	
}
