/*
 * Handles the reply to a confirm-receipt request from MyBillDetailActivity. The raw body is parsed
 * as JSON with no decryption. s of 1 hides the confirm and stop buttons and broadcasts
 * queren_shouhuo with the row position and billNo. s of 2 redirects to login, and 0 shows the
 * server's own message m. The loading dialog is dismissed on every path.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ConfirmReceiptCallBack extends RequestCallBack<String> {

    final MyBillDetailActivity activity;
    final LoadingDialog loader;

    ConfirmReceiptCallBack(MyBillDetailActivity activity, LoadingDialog loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = JSONObject.parseObject(responseInfo.result);
            if ("1".equals(json.getString("s"))) {// 成功
                ToastUtils.showLong("确认收货成功");
                activity.confirmButton.setVisibility(View.GONE);
                activity.stopButton.setVisibility(View.GONE);
                activity.sendBroadcast(new Intent("queren_shouhuo").putExtra("position", activity.position)
                        .putExtra("billNo",activity.billNo));
            } else if ("2".equals(json.getString("s"))) {// 未登录
                LoginRedirector.redirect(activity.activity);
            } else if ("0".equals(json.getString("s"))) {// 失败
                ToastUtils.showLong(json.getString("m"));
            }
        } catch (Exception e) {
            // A parse error here only prints the stack trace; unlike the complaint and stop
            // callbacks, it shows no toast.
            e.printStackTrace();
        } finally {
            loader.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A transport failure shows the app's server_exception string resource rather than fixed
        // text.
        ToastUtils.showLong(R.string.server_exception);
        loader.dismiss();
    }
}
