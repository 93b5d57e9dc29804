package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.view.OnLoadMoreListener;

class CarListLoadMoreListener implements OnLoadMoreListener {
	CarListFragment fragment;
	CarListLoadMoreListener(CarListFragment f){
		fragment = f;
	}
	@Override
	public void onLoadMore() {
		fragment.pageIndex ++;
		fragment.loadCarList();
	}

}
