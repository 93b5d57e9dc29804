/*
 * Handles the login reply by branching on its "s" field. Status "1" stores the token, user id,
 * phone, auth token and ise6, then hands the still-open dialog to LoginActivity.fetchUserInfo and
 * starts AppUtils.fetchCorpContact. Statuses "0" and "2" hide the dialog. For "0", the callback
 * also opens LoginActivity when the caller was another activity and shows any server message.
 * Parse errors and transport failures hide the dialog and show a toast.
 */
package com.welvitec.ttslenterprise.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class LoginCallback extends RequestCallBack {
    final LoadingDialog dialog;
    final Activity activity;
    final String phone;

    LoginCallback(LoadingDialog dialog, Activity activity, String phone) {
        this.dialog = dialog;
        this.activity = activity;
        this.phone = phone;
    }

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public void onSuccess(ResponseInfo res) {
        String result = (String) res.result;

        try {
            JSONObject e = JSONObject.parseObject(result);
            if ("0".equals(e.getString("s"))) {
                dialog.hideLoading();
                if (!(this.activity instanceof LoginActivity)) {
                    this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
                }
                if (!TextUtils.isEmpty(e.getString("m"))) {
                    ToastUtils.showShort(e.getString("m"));
                }

            } else if ("1".equals(e.getString("s"))) {
                // The token must be saved first because fetchUserInfo reads it back from
                // AppPreferences. A missing "d" object throws and is handled by the catch block.
                AppPreferences.getInstance().setToken(e.getJSONObject("d")
                        .getString("tk"));
                AppPreferences.getInstance().setUserId(e.getJSONObject("d")
                        .getString("userid"));
                AppPreferences.getInstance().setPhoneNumber(this.phone);
                UserPreferences.getInstance().setAuthToken(e.getJSONObject("d").
                        getString("auth"));
                UserPreferences.getInstance().setIse6(e.getJSONObject("d").
                        getString("ise6"));
                // The dialog is not hidden here; fetchUserInfo or LoginSyncCallback hides it.
                LoginActivity.fetchUserInfo(this.activity, dialog);
                AppUtils.fetchCorpContact(this.activity);
            } else if ("2".equals(e.getString("s"))) {
                dialog.hideLoading();
            }
        } catch (Exception ex) {
            // Catches any exception, including a null or non-JSON body, so parse problems still
            // hide the dialog.
            ex.printStackTrace();
            ToastUtils.showShort("数据解析失败");
            this.dialog.hideLoading();

        }

    }

    public void onFailure(HttpException error, String msg) {
        Log.d("fail", msg);
        ToastUtils.showShort(R.string.server_exception);
        dialog.hideLoading();
    }
}
