/*
 * Completes a bill cancellation request. It parses the JSON reply and, on status "1", removes the
 * cancelled bean from the fragment's billList, then either restarts the list refresh when no bill
 * is left or just redraws the list. Status "2" redirects to login and "0" shows the server's "m"
 * message. The loading dialog passed in is dismissed on every outcome: through finally on success
 * and directly in onFailure.
 */
package com.welvitec.ttslenterprise.requestbill;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.bean.RequestBillBean;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * @describe 取消需求单的回调
 * 
 */
class CancelBillCallback extends RequestCallBack {
	final RequestBillFragment fragment;
	final RequestBillBean bill;
	final LoadingDialog progress;

	CancelBillCallback(RequestBillFragment fragment, RequestBillBean bill, LoadingDialog progress) {
		this.fragment = fragment;
		this.bill = bill;
		this.progress = progress;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			// Unlike the list callbacks, this body is parsed as it arrives, without
			// DesUtil.decrypt.
			JSONObject rootObj = JSONObject.parseObject((String) responseInfo.result); // 根节点
			if ("1".equals(rootObj.getString("s"))) { // 取消成功的提示信息
				ToastUtils.showLong("需求单取消成功！");
				// List.remove(Object) drops the first element equal to bill, which is the bean the
				// row's listener carried.
				fragment.billList.remove(bill); // 取消成功后从列表移除
				// Removing the last bill reloads through refreshList() rather than leaving an empty adapter.
				if (fragment.billList.size() == 0) {
					fragment.listView.startRefresh();
				} else {
					fragment.adapter.notifyDataSetChanged();
				}
			} else if ("2".equals(rootObj.getString("s"))) {
				LoginRedirector.redirectToLogin(fragment.activity);
			} else if ("0".equals(rootObj.getString("s"))) { // 显示服务器返回的提示信息
				ToastUtils.showLong(rootObj.getString("m"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showLong("服务器异常，取消需求单失败！");
		} finally {
			// The finally block also runs after the catch toast, so the dialog closes on parse
			// errors too.
			progress.dismiss(); // 关闭加载对话框
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showLong("无法连接服务器，取消需求单失败！");
		progress.dismiss(); // 关闭加载对话框
	}
}
