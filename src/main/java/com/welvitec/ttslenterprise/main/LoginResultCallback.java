/*
 * Handles the login-user reply for MainActivity. On status "1" it saves the parsed LoginUserBean
 * and its auth value. Auth "-3" or "2" opens AuthenticActivity, and "3" shows a frozen-account
 * dialog whose confirm button calls customer service and whose cancel button closes every tracked
 * activity. Status "2" redirects to login. Parse errors are only logged, and HTTP failures do
 * nothing.
 */
package com.welvitec.ttslenterprise.main;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.LoginUserBean;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.personinfo.AuthenticActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 登录结果回调函数
 */
class LoginResultCallback extends RequestCallBack {
    final MainActivity activity;

    LoginResultCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        try {
            JSONObject jsonResult = JSONObject.parseObject((String) responseInfo.result);
            if ("1".equals(jsonResult.getString("s"))) {
                LoginUserBean loginUser = JSONObject.parseObject(jsonResult.getString("d"), LoginUserBean.class);
                UserPreferences.getInstance().saveLoginUser(loginUser);
                String auth = loginUser.getAuth();
                // This stored value is the token that ContactClickListener compares with "1"
                // before it allows contacting a goods owner.
                UserPreferences.getInstance().setAuthToken(auth);
                if ("-3".equals(auth) || "2".equals(auth)) {
                    Intent intent = new Intent(activity, AuthenticActivity.class);
                    activity.startActivity(intent);
                } else if ("3".equals(auth)) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity, "账号冻结", "你的账号已被冻结，如有疑问请咨询客服", "退出", "联系客服", true);
                    // Buttons do not dismiss the dialog, so it stays open after the call button;
                    // LogoutDialogCallback dismisses it itself.
                    confirmDialog.setDismissOnButton(false);
                    confirmDialog.setOnConfirmListener(new ServiceCallCallback(this));
                    confirmDialog.setOnCancelListener(new LogoutDialogCallback(this, confirmDialog));
                    confirmDialog.show();
                }
            } else if ("2".equals(jsonResult.getString("s"))) {
                LoginRedirector.redirectToLogin(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
    }
}
