/*
 * Handles the server's reply to a cancel request sent by RequestBillFragment.cancelReturnTrip. It
 * reads the JSON status field "s", and on "1" removes the bean from the fragment's shared billList
 * before updating the list view. The loading dialog is dismissed on every path: a handled status,
 * a parse error or a connection failure.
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

class CancelReturnCarCallback extends RequestCallBack {
	private final RequestBillFragment fragment;
	private final RequestBillBean bean;
	/**
	 * Created and shown by the caller before sending; this callback only dismisses it.
	 */
	private final LoadingDialog loadingDialog;

	CancelReturnCarCallback(RequestBillFragment fragment,
			RequestBillBean bean, LoadingDialog loadingDialog) {
		this.fragment = fragment;
		this.bean = bean;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			// Any exception while parsing or reading the body lands in the catch below, which
			// shows the server-error toast.
			JSONObject jsonObject = JSONObject
					.parseObject((String) responseInfo.result);
			if ("1".equals(jsonObject.getString("s"))) {
				ToastUtils.showLong("取消回程车成功！");
				fragment.billList.remove(bean);
				// When the last bill is removed, the list view's refresh is started; otherwise the
				// adapter just redraws the shorter list.
				if (fragment.billList.size() == 0) {
					fragment.listView.startRefresh();
				} else {
					fragment.adapter.notifyDataSetChanged();
				}
			} else if ("2".equals(jsonObject.getString("s"))) {
				// Status "2" hands the fragment's activity to LoginRedirector.redirect; status "0"
				// shows the server's "m" text. Any other value matches no branch, so only the
				// dialog is dismissed.
				LoginRedirector.redirect(fragment.activity);
			} else if ("0".equals(jsonObject.getString("s"))) {
				ToastUtils.showLong(jsonObject.getString("m"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showLong("服务器异常，取消回程车失败！");
		} finally {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		ToastUtils.showLong("无法连接服务器，取消回程车失败！");
		loadingDialog.dismiss();
	}
}
