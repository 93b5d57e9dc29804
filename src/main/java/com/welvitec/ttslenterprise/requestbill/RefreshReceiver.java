/*
 * Maps broadcasts onto the bill list fragment. The publish and dispatch-success actions restart
 * the full list refresh, while "NEW_MATCHES" only refetches red-dot flags without reloading any
 * bills. Other actions are ignored.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @describe 广播接收器
 * 
 */
class RefreshReceiver extends BroadcastReceiver {
	final RequestBillFragment fragment;

	RefreshReceiver(RequestBillFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions are compared as exact strings, so the senders must use these spellings, such as
		// "NEW_MATCHES" from NewMatchesCallback.
		if ("PUBLISH_OK".equals(intent.getAction())) { // 发布成功后，刷新列表
			fragment.listView.startRefresh();
		} else if ("PaiChe_Sucess".equals(intent.getAction())
				|| "PaiHuo_Sucess".equals(intent.getAction())) {
			// 派车、派货成功后刷新列表
			fragment.listView.startRefresh();
		} else if ("NEW_MATCHES".equals(intent.getAction())) {
			// 获取匹配的请求
			fragment.fetchRedDotList();
		}
	}

}
