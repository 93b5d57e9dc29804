/*
 * Handles the server reply to a registration request and, on success, signs the new user in. If
 * the "s" field is "1", the phone and password given at construction go to LoginActivity.login;
 * any other status shows the server's "m" message. The loading dialog handed in by the caller is
 * closed on every outcome: by the finally block after a reply, or directly in onFailure.
 */
package com.welvitec.ttslenterprise.register;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.login.LoginActivity;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RegisterLoginCallBack extends RequestCallBack<String> {

    private RegisterActivity activity;
    private String phone;
    private String password;
    private LoadingDialog loadingDialog;

    RegisterLoginCallBack(RegisterActivity activity, String phone,
                          String password, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            String result = responseInfo.result;
            JSONObject jsonObject = JSONObject.parseObject(result);
            String status = jsonObject.getString("s");
            if (!"1".equals(status)) {
                //注册失败
                String message = jsonObject.getString("m");
                ToastUtils.showLong(message);
            } else {
                //注册成功
                ToastUtils.showLong("注册成功！");
                //自动登录
                LoginActivity.login(activity, phone, password);
            }
        } catch (Exception e) {
            // A reply that cannot be parsed is only logged; no toast appears, but the finally
            // block still closes the dialog.
            e.printStackTrace();
        } finally {
            loadingDialog.dismissLoading();
        }
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        // Shows the failure text that xUtils passes along with the exception.
        ToastUtils.showLong(msg);
        loadingDialog.dismissLoading();
    }
}
