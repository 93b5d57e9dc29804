package com.welvitec.ttslenterprise.carlist;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class EvaluationSubmitCallback extends RequestCallBack {
	private final EvaluationClickListener owner;

	EvaluationSubmitCallback(EvaluationClickListener evaluationClickListener) {
		this.owner = evaluationClickListener;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {

		try {
			// Unlike the encrypted responses elsewhere in this package, this body is parsed as
			// plain JSON.
			JSONObject jsonResult = JSONObject.parseObject((String) responseInfo.result);
			// Only s equal to "1" counts as success. evaid must be an integer string, since it is
			// parsed before onEvaluated. A view without a listener has no one to tell.
			if (jsonResult.containsKey("s") && "1".equals(jsonResult.getString("s"))
					&& owner.adapter.owner.listener != null) {
				owner.adapter.owner.listener.onEvaluated(Integer
						.parseInt((String) owner.item.get("evaid")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A network failure is only logged, so onSubmitStart gets no matching onEvaluated.
	 */
	@Override
	public void onFailure(HttpException exception, String msg) {
		exception.printStackTrace();
	}

}
