/*
 * Refresh callback that sets the page back to 1 and turns off load-more while refreshing. It then
 * reloads through loadCarList.
 */
package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.view.OnRefreshListener;

class CarListRefreshListener implements OnRefreshListener {

	CarListFragment fragment;
	CarListRefreshListener(CarListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onRefresh() {
		fragment.pageIndex = 1;
		fragment.listView.disableLoadMore();
		fragment.loadCarList();
	}
}
