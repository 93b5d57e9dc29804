/*
 * Applies red-dot match flags to every bill in the fragment's billList. The plain JSON reply's "d"
 * array holds entries with "stp" and "sourceid", and a bill is flagged when both values equal its
 * tp and id. Each flag is reset before matching, so bills missing from the reply lose their dot,
 * and the adapter then redraws once. Status "2" redirects to login; network failures and parse
 * errors leave the flags as they were.
 */
package com.welvitec.ttslenterprise.requestbill;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.bean.RequestBillBean;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * @describe 获取匹配红点信息的回调
 * 
 */
class MatchStatusCallback extends RequestCallBack {

	final RequestBillFragment fragment;

	MatchStatusCallback(RequestBillFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			// The reply is parsed without DesUtil.decrypt, unlike the list callbacks.
			JSONObject rootObj = JSON.parseObject((String) responseInfo.result); // 根节点
			if (rootObj.containsKey("s") && "1".equals(rootObj.getString("s"))) { // 成功拿到数据
				// 先清除每项的匹配标记，再按返回的数据重新标记
				JSONArray dataArr = rootObj.getJSONArray("d");
				// Every bill is checked against every entry, for example 20 bills and 5 entries
				// take at most 100 comparisons; break stops at the first match.
				for (RequestBillBean bean : (List<RequestBillBean>) fragment.billList) {
					bean.setHasMatch(false);
					for (int i = 0; i < dataArr.size(); i++) {
						JSONObject data = dataArr.getJSONObject(i);
						// An entry without "stp" or "sourceid" throws here, and the catch then
						// skips the redraw, leaving only the flags changed so far.
						if (data.getString("stp").equals(bean.getTp())
								&& data.getString("sourceid").equals(bean.getId())) {
							bean.setHasMatch(true);
							break;
						}
					}
				}
				fragment.adapter.notifyDataSetChanged();
			} else if ("2".equals(rootObj.getString("s"))) {
				LoginRedirector.redirectToLogin(fragment.getActivity());
			}
		} catch (Exception e) { // 解析异常，不处理
			e.printStackTrace();
		}
	}

	/**
	 * A failed request is ignored, so the dots keep their last known state.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
