/*
 * Handles the reply to a stop-bill request from MyBillDetailActivity. The raw body is parsed as
 * JSON with no decryption. s of 1 hides the stop and confirm buttons and broadcasts
 * stopbill_sucess with the row position and billNo. s of 0, an exception or a transport failure
 * shows a retry toast, and 2 redirects to login. The loading dialog closes on every path, in
 * finally or in onFailure.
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

class StopBillCallBack extends RequestCallBack<String> {

    final MyBillDetailActivity activity;
    final LoadingDialog loader;

    StopBillCallBack(MyBillDetailActivity activity, LoadingDialog loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = JSONObject.parseObject(responseInfo.result);
            if ("1".equals(json.getString("s"))) {// 成功
                ToastUtils.showLong("中止运单成功");
                // Both buttons are hidden so that, after a successful stop, the bill cannot be
                // confirmed or stopped again from this screen.
                activity.stopButton.setVisibility(View.GONE);
                activity.confirmButton.setVisibility(View.GONE);
                activity.sendBroadcast(new Intent("stopbill_sucess").putExtra("position", activity.position)
                        .putExtra("billNo",activity.billNo));
            } else if ("0".equals(json.getString("s"))) {// 失败
                ToastUtils.showLong("中止运单提交失败了，请稍后重试！");
            } else if ("2".equals(json.getString("s"))) {// 未登录
                LoginRedirector.redirect(activity.activity);
            }
        } catch (Exception e) {
            ToastUtils.showLong("中止运单提交失败了，请稍后重试！");
        } finally {
            loader.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        ToastUtils.showLong("中止运单提交失败了，请稍后重试！");
        loader.dismiss();
    }
}
