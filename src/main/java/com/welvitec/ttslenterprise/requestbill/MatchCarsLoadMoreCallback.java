/*
 * Appends a further page of matched cars for MatchCarsActivity, after MatchCarsLoadMoreListener
 * has raised pageIndex. On decrypted status "1" the page joins carList, the footer is removed, and
 * a page shorter than CommonData.pageSize switches loading more off; unlike the bill list, no
 * red-dot refetch follows. Status "0", parse errors and network failures lower pageIndex again and
 * remove the footer, so the same page is requested on the next trigger.
 */
package com.welvitec.ttslenterprise.requestbill;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.MatchCarsBean;
import com.welvitec.ttslenterprise.common.CommonData;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * @describe 匹配车源加载更多数据的回调
 * 
 */
class MatchCarsLoadMoreCallback extends RequestCallBack {
	final MatchCarsActivity activity;

	MatchCarsLoadMoreCallback(MatchCarsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject rootObj = JSONObject.parseObject(DesUtil.decrypt((String) responseInfo.result)); // 根节点
			if ("1".equals(rootObj.getString("s"))) { // 成功拿到数据
				List data = JSONArray.parseArray(rootObj.getString("d"), MatchCarsBean.class);
				// The page is appended to the rows already shown, keeping their positions;
				// EvaluationReceiver relies on positions into this same list.
				activity.carList.addAll(data);
				activity.adapter.notifyDataSetChanged();
				activity.listView.removeFooter();
				// A page shorter than CommonData.pageSize is the last one. A full page
				// leaves loading more open.
				if (data.size() < CommonData.pageSize) { // 已经加载完全部
					ToastUtils.showLong(R.string.data_load_finish);
					activity.listView.disableLoadMore();
				}
			} else if ("2".equals(rootObj.getString("s"))) {
				// The login redirect leaves pageIndex and the footer unchanged.
				LoginRedirector.redirectToLogin(activity.activity);
			} else if ("0".equals(rootObj.getString("s"))) { // 显示的提示信息
				ToastUtils.showLong(rootObj.getString("m"));
				// Example: with pageIndex at 2, a trigger raises it to 3; a status "0" reply
				// lowers it back to 2, so the next trigger asks for page 3 again.
				activity.pageIndex--; // 置回重置监听的加载页码
				activity.listView.removeFooter();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showLong(R.string.data_exception);
			activity.pageIndex--; // 置回重置监听的加载页码
			activity.listView.removeFooter();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showLong(R.string.server_exception);
		// The same rollback on a network failure keeps the page sequence unbroken.
		activity.pageIndex--; // 置回重置监听的加载页码
		activity.listView.removeFooter();
	}
}
