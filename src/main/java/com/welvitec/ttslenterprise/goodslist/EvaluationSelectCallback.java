/*
 * Evaluation choice listener given to AppUtils.callWithReview. It stores the chosen evid on the
 * tapped row's bean as a string and redraws the activity's adapter, so bindView shows the matching
 * icon.
 */
package com.welvitec.ttslenterprise.goodslist;

import com.welvitec.ttslenterprise.util.OnSelectListener;

class EvaluationSelectCallback implements OnSelectListener
{
	final CallButtonClickListener callListener;

	EvaluationSelectCallback(CallButtonClickListener callListener)
	{
		this.callListener = callListener;
	}

	@Override
	public void onSelect(int evid)
	{
		callListener.bean.setEvid("" + evid);
		callListener.adapter.activity.adapter.notifyDataSetChanged();
	}
}
