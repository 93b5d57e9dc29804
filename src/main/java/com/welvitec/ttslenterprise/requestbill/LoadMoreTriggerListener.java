package com.welvitec.ttslenterprise.requestbill;

import com.welvitec.ttslenterprise.view.OnLoadMoreListener;

/**
 * @describe 加载更多触发监听
 * 
 */
class LoadMoreTriggerListener implements OnLoadMoreListener {
	final RequestBillFragment activity;

	LoadMoreTriggerListener(RequestBillFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, and LoadMoreCallback steps it back if loading
		// fails.
		activity.pageIndex++;
		activity.loadMoreList();
	}
}
