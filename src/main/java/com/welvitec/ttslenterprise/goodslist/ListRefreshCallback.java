/*
 * Retry listener that asks the activity's list to start a refresh again.
 */
package com.welvitec.ttslenterprise.goodslist;

import com.welvitec.ttslenterprise.util.OnRetryListener;

class ListRefreshCallback implements OnRetryListener
{
	final GoodsListActivity activity;

	ListRefreshCallback(GoodsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRetry()
	{
		activity.listView.startRefresh();
	}
}
