/*
 * Load-more listener that increments the shared pageIndex before loadGoods, so loadGoods and
 * GoodsListCallback see the next page number.
 */
package com.welvitec.ttslenterprise.goodslist;

import com.welvitec.ttslenterprise.view.OnLoadMoreListener;

class NextPageCallback implements OnLoadMoreListener
{
	final GoodsListActivity activity;

	NextPageCallback(GoodsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLoadMore()
	{
		activity.pageIndex += 1;
		activity.loadGoods();
	}
}
