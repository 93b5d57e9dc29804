/*
 * After a successful request, broadcasts the "NEW_MATCHES" action, which RefreshReceiver turns
 * into a fresh red-dot fetch for the bill list; failures send nothing.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.app.Activity;
import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * @describe 新匹配请求的回调
 * 
 */
final class NewMatchesCallback extends RequestCallBack {
	/**
	 * Used only as the Context that sends the broadcast.
	 */
	final Activity activity;

	NewMatchesCallback(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The response body is never read: any success triggers the broadcast.
	 */
	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		// 通知需求单列表重新获取匹配信息
		activity.sendBroadcast(new Intent("NEW_MATCHES"));
	}

	@Override
	public void onFailure(HttpException e, String msg) {
	}
}
