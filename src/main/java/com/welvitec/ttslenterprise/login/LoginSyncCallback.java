/*
 * Handles the reply to a login sync request. On success it parses the JSON body, stores the
 * returned user and auth value, and sends the given activity to the screen that matches that auth
 * value. Every outcome ends with the given loading dialog dismissed. The caller supplies the
 * activity and the dialog, and only these two callbacks use them.
 */
package com.welvitec.ttslenterprise.login;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.LoginUserBean;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.main.MainActivity;
import com.welvitec.ttslenterprise.personinfo.AuthenticActivity;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class LoginSyncCallback extends RequestCallBack {
    final Activity activity;
    final LoadingDialog loadingDialog;

    LoginSyncCallback(Activity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        try {
            // The raw RequestCallBack result is untyped, so it is cast to String here; a null or
            // non-JSON body ends up in the catch below.
            String result = (String) responseInfo.result;
            JSONObject jb = JSONObject.parseObject(result);
            String status = jb.getString("s");
            // Only status "1" acts on the reply; any other status falls straight to finally, which
            // only dismisses the dialog.
            if ("1".equals(status)) {
                String d = jb.getString("d");
                // If "d" is absent, user is null and getAuth throws, so the sync-failure toast is
                // shown.
                LoginUserBean user = JSONObject.parseObject(d, LoginUserBean.class);
                UserPreferences.getInstance().saveLoginUser(user);
                String authentic = user.getAuth();
                UserPreferences.getInstance().setAuthToken(authentic);
                // "1" or "0" opens MainActivity, "-3" or "2" opens AuthenticActivity with type
                // "1", and "3" only shows a toast and keeps this screen; any other value changes
                // nothing. finish() after each start keeps this activity off the back stack.
                if ("1".equals(authentic) || "0".equals(authentic)) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                } else if ("-3".equals(authentic) || "2".equals(authentic)) {
                    Intent intent = new Intent(activity, AuthenticActivity.class);
                    intent.putExtra("type", "1");
                    activity.startActivity(intent);
                    activity.finish();
                } else if ("3".equals(authentic)) {
                    ToastUtils.showLong("您的账户已冻结");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong("个人资料同步失败，请重新登录！");
        } finally {
            // finally runs on every path, including after the catch toast, so a reply never leaves
            // the dialog showing.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtils.showLong(R.string.server_exception);
        loadingDialog.dismiss();
    }
}
