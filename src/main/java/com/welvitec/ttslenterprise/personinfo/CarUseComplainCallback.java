/*
 * Handles the reply to a complaint request. It parses the body as JSON and branches on "s". Every
 * path closes the loading dialog, and only success updates the detail screen and broadcasts the
 * change.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Handles the complaint reply. "s" is "1" for success, "0" for failure and "2" when login is
 * required. Any other value only closes the dialog.
 */
class CarUseComplainCallback extends RequestCallBack {

	final CarUseRecordDetailActivity activity;
	final LoadingDialog loadingDialog;

	CarUseComplainCallback(final CarUseRecordDetailActivity activity, final LoadingDialog loadingDialog) {
		this.activity = activity;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void onSuccess(final ResponseInfo responseInfo) {
		try {
			// A body that is null, not a String or not JSON throws here, and the catch shows the
			// failure toast.
			final JSONObject json = JSONObject.parseObject((String) responseInfo.result);
			if ("1".equals(json.getString("s"))) {
				ToastUtils.showLong("投诉提交成功，我们会在1-2工作日给出处理结果");
				// On success the result row shows "处理中" and the complain button is hidden, so it
				// is not offered again. The broadcast action "complain_sucess" must match
				// MyBillReceiver's string character for character.
				activity.complainResultLayout.setVisibility(View.VISIBLE);
				activity.complainResultView.setText("处理中");
				activity.complainView.setVisibility(View.GONE);
                // 这里发送投诉成功的广播的目的是：提醒列表页里面的对应Item状态也要更新
                activity.sendBroadcast(
                        new Intent("complain_sucess")
                                .putExtra("position", activity.position)
                                .putExtra("billNo", activity.billNo));
			} else if ("0".equals(json.getString("s"))) {
                ToastUtils.showLong("您的投诉提交失败了，请稍后重试！");
			} else if ("2".equals(json.getString("s"))) {
				// After the redirect the finally block still dismisses the dialog.
				LoginRedirector.redirectToLogin(activity.activity);
			}
		} catch (Exception e) {
            ToastUtils.showLong("您的投诉提交失败了，请稍后重试！");
		} finally {
			// Runs on every path, including the login redirect and a parse exception, so the
			// dialog never stays up.
			this.loadingDialog.dismissDialog();
		}
	}

	@Override
	public void onFailure(final HttpException e, final String msg) {
        ToastUtils.showLong("您的投诉提交失败了，请稍后重试！");
		this.loadingDialog.dismissDialog();
	}
}
