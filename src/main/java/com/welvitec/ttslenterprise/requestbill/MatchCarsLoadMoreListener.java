/*
 * Raises MatchCarsActivity's pageIndex and then calls loadMoreData; MatchCarsLoadMoreCallback
 * lowers pageIndex again when that load does not succeed.
 */
package com.welvitec.ttslenterprise.requestbill;

import com.welvitec.ttslenterprise.view.OnLoadMoreListener;

/**
 * @describe 组件监听事件
 * 
 */
class MatchCarsLoadMoreListener implements OnLoadMoreListener { // 加载更多
	final MatchCarsActivity activity;

	MatchCarsLoadMoreListener(MatchCarsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.pageIndex++;
		activity.loadMoreData();
	}
}
