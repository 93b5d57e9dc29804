/*
 * Submits one evaluation option when its row is tapped. It first tells the view's listener that
 * the submit started. It then POSTs the token, API version, the static request context from
 * EvaluationView, and the option's text and id, and EvaluationSubmitCallback handles the reply.
 */
package com.welvitec.ttslenterprise.carlist;

import android.text.TextUtils;
import android.view.View;

import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.Map;

class EvaluationClickListener implements View.OnClickListener {
	final EvaluationAdapter adapter;
	final Map<String, Object> item;

	EvaluationClickListener(EvaluationAdapter evaluationAdapter,
			Map<String, Object> itemData) {
		this.adapter = evaluationAdapter;
		this.item = itemData;
	}

	@Override
	public void onClick(View view) {
		if (adapter.owner.listener != null) {
			adapter.owner.listener.onSubmitStart();
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
		params.addBodyParameter("v", "" + AppUtils.getApiVersion());
		// These static fields hold what the most recently constructed EvaluationView set, which
		// may not be the view that owns this row.
		params.addBodyParameter("id", EvaluationView.entityId);
		params.addBodyParameter("ect", (String) item.get("evacon"));
		params.addBodyParameter("eid", (String) item.get("evaid"));
		// The fromid and tp parameters are sent only when non-empty.
		if (!TextUtils.isEmpty(EvaluationView.fromId)) {
			params.addBodyParameter("fromid", EvaluationView.fromId);
		}
		if (!TextUtils.isEmpty(EvaluationView.tradeType)) {
			params.addBodyParameter("tp", EvaluationView.tradeType);
		}
		// Kind "1" posts to the goods evaluation URL and "2" to the vehicle one. Any other kind
		// leaves url as the empty string.
		String url = "";
		if ("1".equals(EvaluationView.kind)) {
			url = EvaluationView.evaluateGoodsUrl;
		} else if ("2".equals(EvaluationView.kind)) {
			url = EvaluationView.addVehicleEvUrl;
		}
		http.send(HttpMethod.POST, url, params,
				new EvaluationSubmitCallback(this));
	}
}
