/*
 * On pull-to-refresh, resets the fragment's pageIndex to 1 before calling refreshList, so later
 * load-more increments count up again from the first page.
 */
package com.welvitec.ttslenterprise.requestbill;

import com.welvitec.ttslenterprise.view.OnRefreshListener;

/**
 * @describe 重置页码并刷新的监听者
 * 
 */
class ResetPageRefreshListener implements OnRefreshListener {
	final RequestBillFragment fragment;

	ResetPageRefreshListener(RequestBillFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.pageIndex = 1;
		fragment.refreshList();
	}
}
