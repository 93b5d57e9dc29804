/*
 * Row tap handler that opens GoodsDetailsActivity for the row's rqid and tp, reaching the context
 * through adapter.activity.activity. It passes the holder's position as read when the tap happens,
 * not when the row was bound.
 */
package com.welvitec.ttslenterprise.goodslist;

import android.view.View;

import com.welvitec.ttslenterprise.bean.GoodsBean;
import com.welvitec.ttslenterprise.util.ViewHolder;

class GoodsItemClickListener implements View.OnClickListener
{
	final GoodsListAdapter adapter;
	final GoodsBean bean;
	final ViewHolder holder;

	GoodsItemClickListener(GoodsListAdapter adapter, GoodsBean bean, ViewHolder holder)
	{
		this.adapter = adapter;
		this.bean = bean;
		this.holder = holder;
	}

	@Override
	public void onClick(View view)
	{
		GoodsDetailsActivity.start(adapter.activity.activity, bean.getRqid(), bean.getTp(), holder.getPosition());
	}
}
