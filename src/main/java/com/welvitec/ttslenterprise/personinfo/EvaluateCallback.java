/*
 * Handles the server reply to a waybill evaluation submitted from CarUseRecordDetailActivity, and
 * dismisses the given LoadingDialog once a reply or failure arrives. On status "1" it shows a
 * success toast and hides the evaluate view so the evaluation can't be submitted again from this
 * screen. It also broadcasts evaluate_sucess with the activity's position and billNo. Status "0",
 * a parse error and an HTTP failure all show the same retry toast; "2" redirects to login, and any
 * other status shows nothing.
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
 * 评价运单的回调
 */
class EvaluateCallback extends RequestCallBack {

    final CarUseRecordDetailActivity activity;
    final LoadingDialog loadingDialog;

    EvaluateCallback(final CarUseRecordDetailActivity activity, final LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(final ResponseInfo responseInfo) {
        try {
            final JSONObject json = JSONObject.parseObject((String) responseInfo.result);
            if ("1".equals(json.getString("s"))) {
                ToastUtils.showLong("评价成功！");
                activity.evaluateBillView.setVisibility(View.GONE);
                activity.sendBroadcast(
                        new Intent("evaluate_sucess")
                                .putExtra("position", activity.position)
                                .putExtra("billNo", activity.billNo));
            } else if ("0".equals(json.getString("s"))) {
                ToastUtils.showLong("您的评价提交失败了，请稍后重试！");
            } else if ("2".equals(json.getString("s"))) {
                LoginRedirector.redirectToLogin(activity.activity);
            }
        } catch (Exception e) {
            ToastUtils.showLong("您的评价提交失败了，请稍后重试！");
        } finally {
            // Inside finally, so the dialog closes even when parsing or a view update throws.
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onFailure(final HttpException e, final String msg) {
        ToastUtils.showLong("您的评价提交失败了，请稍后重试！");
        loadingDialog.dismissDialog();
    }
}
