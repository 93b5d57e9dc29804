/*
 * Load-more callback that advances the fragment's page index and then loads, so successive
 * requests ask for pages 2, 3 and so on.
 */
package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.view.OnLoadMoreListener;

class CarListLoadMoreListener implements OnLoadMoreListener {
	CarListFragment fragment;
	CarListLoadMoreListener(CarListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onLoadMore() {
		fragment.pageIndex ++;
		fragment.loadCarList();
	}

}
