/*
 * Pull-to-refresh listener that resets pageIndex to 1 and disables load-more before loadGoods.
 * Load-more stays off until GoodsListCallback re-enables it after a successful first page.
 */
package com.welvitec.ttslenterprise.goodslist;

import com.welvitec.ttslenterprise.view.OnRefreshListener;

class ResetPageCallback implements OnRefreshListener
{
	final GoodsListActivity activity;

	ResetPageCallback(GoodsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRefresh()
	{
		activity.pageIndex = 1;
		activity.listView.disableLoadMore();
		activity.loadGoods();
	}
}
