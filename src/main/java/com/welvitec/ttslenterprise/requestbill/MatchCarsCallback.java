/*
 * Handles the first page of cars matched to a goods-source bill for MatchCarsActivity. Before
 * parsing, it updates the bill's red dot using the "billNo" intent extra and type "1", so the dot
 * changes even when the reply turns out to be an error. On decrypted status "1" it sets the title
 * from "dirc" and replaces carList with the page, or shows a no-match placeholder. Status "2"
 * redirects to login; "0", parse errors and network failure show a toast and a NoDataAdapter.
 * Every path except login ends the refresh.
 */
package com.welvitec.ttslenterprise.requestbill;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.MatchCarsBean;
import com.welvitec.ttslenterprise.common.CommonData;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.NoDataAdapter;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * @describe 获取匹配车源的网络回调
 * 
 */
class MatchCarsCallback extends RequestCallBack {
	final MatchCarsActivity activity;

	MatchCarsCallback(MatchCarsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			// 设置红点
			RequestBillFragment.updateRedDotStatus(activity.activity, activity.getIntent().getStringExtra("billNo"),
					"1");

			// Decryption runs after the red-dot update, so a body that fails here still leaves the
			// dot changed.
			JSONObject rootObj = JSONObject.parseObject(DesUtil.decrypt((String) responseInfo.result)); // 根节点
			if ("1".equals(rootObj.getString("s"))) { // 成功拿到数据
				// The title comes from "dirc" before the page is checked, so it appears even when
				// no cars matched.
				activity.titleView.setText((rootObj.getString("dirc")));
				List data = JSONArray.parseArray(rootObj.getString("d"), MatchCarsBean.class);
				if (data != null && data.size() != 0) { // 数据不为空
					// clear then addAll replaces the list; MatchCarsLoadMoreCallback appends the
					// later pages.
					activity.carList.clear();
					activity.carList.addAll(data);
					// The real adapter is set again in case an earlier empty or error result left
					// a NoDataAdapter in place.
					activity.listView.setAdapter(activity.adapter);
					activity.listView.onRefreshComplete();
					// A full page of CommonData.pageSize items means more may follow.
					if (data.size() == CommonData.pageSize) { // 没有加载完全部
						activity.listView.enableLoadMore();
					}
				} else {
					// An empty or missing "d" array shows the no-match text and image instead of
					// the car list.
					activity.listView.setAdapter(new NoDataAdapter(activity.activity, "暂无匹配的车源！",
							R.mipmap.no_pipei));
					activity.listView.onRefreshComplete();
				}
			} else if ("2".equals(rootObj.getString("s"))) { // 用户未登录或登录超时
				LoginRedirector.redirectToLogin(activity.activity);
			} else if ("0".equals(rootObj.getString("s"))) {
				ToastUtils.showLong(rootObj.getString("m"));
				// The server's "m" text is used twice: as the toast and as the placeholder text
				// left on screen.
				activity.listView.setAdapter(new NoDataAdapter(activity.activity, rootObj.getString("m"),
						R.mipmap.no_pipei));
				activity.listView.onRefreshComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showLong(R.string.data_exception);
			// A parse or decrypt failure shows the data-exception text both as a toast and in the
			// placeholder.
			activity.listView.setAdapter(new NoDataAdapter(activity.activity,R.string.data_exception, R.mipmap.no_pipei));
			activity.listView.onRefreshComplete();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showLong(R.string.server_exception);
		// A network failure shows the server-exception text in the same two places.
		activity.listView.setAdapter(new NoDataAdapter(activity.activity, R.string.server_exception, R.mipmap.no_pipei));
		activity.listView.onRefreshComplete();
	}
}
