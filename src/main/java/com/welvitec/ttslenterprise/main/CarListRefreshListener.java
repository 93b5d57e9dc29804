package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.view.OnRefreshListener;

class CarListRefreshListener implements OnRefreshListener {

	CarListFragment fragment;
	CarListRefreshListener(CarListFragment f){
		fragment = f;
	}
	@Override
	public void onRefresh() {
		fragment.pageIndex = 1;
		fragment.listView.disableLoadMore();
		fragment.loadCarList();
	}
}
