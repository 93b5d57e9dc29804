/*
 * Handles pull-to-refresh. It puts CarListActivity back on page 1, turns off load-more on its
 * list, and then reloads the list.
 */
package com.welvitec.ttslenterprise.carlist;

import com.welvitec.ttslenterprise.view.OnRefreshListener;

class CarListRefreshListener implements OnRefreshListener {
	private final CarListActivity activity;

	CarListRefreshListener(CarListActivity carListActivity) {
		this.activity = carListActivity;
	}

	@Override
	public void onRefresh() {
		activity.pageIndex = 1;
		activity.listView.disableLoadMore();
		activity.loadList();
	}
}
