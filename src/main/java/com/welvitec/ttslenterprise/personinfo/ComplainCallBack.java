/*
 * Handles the reply to a complaint submitted from MyBillDetailActivity. The raw body is parsed as
 * JSON with no decryption. On s of 1 it shows a 处理中 result label in place of the complain view and
 * broadcasts complain_sucess with the row position and billNo. On 0, an exception or a transport
 * failure it shows a retry toast, and on 2 it redirects to login. The loading dialog is dismissed
 * on every path.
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

class ComplainCallBack extends RequestCallBack<String> {

    final MyBillDetailActivity activity;
    final LoadingDialog loader;

    ComplainCallBack(MyBillDetailActivity activity, LoadingDialog loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = JSONObject.parseObject(responseInfo.result);
            if ("1".equals(json.getString("s"))) {// 成功
                ToastUtils.showLong("投诉提交成功，我们会在1-2工作日给出处理结果");
                activity.complainResultLayout.setVisibility(View.VISIBLE);
                activity.complainResult.setText("处理中");
                activity.complainView.setVisibility(View.GONE);
                // billNo is the field BillDetailCallBack fills from the detail response's oid.
                activity.sendBroadcast(new Intent("complain_sucess").putExtra("position", activity.position)
                        .putExtra("billNo",activity.billNo));
            } else if ("0".equals(json.getString("s"))) {// 失败
                ToastUtils.showLong("您的投诉提交失败了，请稍后重试！");
            } else if ("2".equals(json.getString("s"))) {// 未登录
                LoginRedirector.redirect(activity.activity);
            }
        } catch (Exception e) {
            ToastUtils.showLong("您的投诉提交失败了，请稍后重试！");
        } finally {
            loader.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        ToastUtils.showLong("您的投诉提交失败了，请稍后重试！");
        loader.dismiss();
    }
}
