package com.welvitec.ttslenterprise.requestbill;

import com.welvitec.ttslenterprise.util.OnRetryListener;

/**
 * @describe 页面组件的监听事件
 * 
 */
class ListRefreshListener implements OnRetryListener { // 重新加载列表
	final RequestBillFragment fragment;

	ListRefreshListener(RequestBillFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * A retry reloads the list through refreshList(), as the other refresh triggers do.
	 */
	@Override
	public void onRetry() {
		fragment.listView.startRefresh();
	}
}
