/*
 * Updates one list row after an evaluation broadcast. For "EVALUATION_OK_REFRESH_LIST" it reads
 * the rqid and position extras. It acts only when the position lies inside the activity's
 * goodsList and that row's rqid matches; it then stores the broadcast evid on the bean and redraws
 * the adapter. The network-state action is matched but takes no step.
 */
package com.welvitec.ttslenterprise.goodslist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.bean.GoodsBean;

class EvaluationRefreshReceiver extends BroadcastReceiver
{
	final GoodsListActivity activity;

	EvaluationRefreshReceiver(GoodsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if ("EVALUATION_OK_REFRESH_LIST".equals(action))
		{
			String rqid = intent.getStringExtra("rqid");
			// -1 is the default when the extra is absent, so a broadcast without a position
			// changes nothing.
			int position = intent.getIntExtra("position", -1);

			if (position != -1)
			{
				if ((!activity.goodsList.isEmpty()) & position < activity.goodsList.size())
				{
					GoodsBean bean = (GoodsBean) activity.goodsList.get(position);
					// Comparing rqid means a position that now holds a different row, for example
					// after a page-1 reload, is left unchanged.
					if (!TextUtils.isEmpty(rqid) && rqid.equals(bean.getRqid()))
					{
						bean.setEvid(intent.getStringExtra("evid"));
						activity.adapter.notifyDataSetChanged();
					}
				}
			}
		}
		else if (BroadcastBean.NET_STATE_CHANGED.equals(action))
		{
		}
	}
}
