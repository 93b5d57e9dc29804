/*
 * Binds each evaluation option map to a row's tv_item text view. It shows evacon, tags the view
 * with evaid, and attaches an EvaluationClickListener that submits that option. The owner field
 * links back to the EvaluationView so the click path can reach its listener.
 */
package com.welvitec.ttslenterprise.carlist;

import android.content.Context;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.BaseListAdapter;
import com.welvitec.ttslenterprise.util.ViewHolder;

import java.util.List;
import java.util.Map;

class EvaluationAdapter extends BaseListAdapter {
	final EvaluationView owner;

	EvaluationAdapter(EvaluationView evaluationView, Context activity,
			List<?> data, int resource) {
		super(activity, data, resource);
		this.owner = evaluationView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void bindView(ViewHolder holder, Object item) {
		// Items are expected to be maps with the string keys evaid and evacon, as built by
		// EvaluationView.
		bindItem(holder, (Map<String, Object>) item);
	}

	public void bindItem(ViewHolder holder, Map<String, Object> itemData) {
		TextView tvTitle = holder.getView(R.id.tv_item);
		tvTitle.setTag(itemData.get("evaid"));
		tvTitle.setText((CharSequence) itemData.get("evacon"));
		tvTitle.setOnClickListener(new EvaluationClickListener(this, itemData));
	}
}
