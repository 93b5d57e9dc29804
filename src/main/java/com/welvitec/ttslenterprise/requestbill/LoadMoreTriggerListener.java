/*
 * Advances the fragment's pageIndex and then calls loadMoreList; LoadMoreCallback lowers pageIndex
 * again when that load does not succeed.
 */
package com.welvitec.ttslenterprise.requestbill;

import com.welvitec.ttslenterprise.view.OnLoadMoreListener;

/**
 * @describe 加载更多触发监听
 * 
 */
class LoadMoreTriggerListener implements OnLoadMoreListener {
	final RequestBillFragment fragment;

	LoadMoreTriggerListener(RequestBillFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.pageIndex++;
		fragment.loadMoreList();
	}
}
