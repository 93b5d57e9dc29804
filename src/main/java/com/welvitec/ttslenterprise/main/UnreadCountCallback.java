/*
 * Shows or hides MainActivity's red dot based on the unread count. Status "1" with a vcount above
 * 0 shows it, a vcount of 0 or less hides it, and status "2" redirects to login. It uses org.json,
 * so a missing "s" or "vcount" key throws JSONException into the catch, which only logs and leaves
 * the dot unchanged.
 */
package com.welvitec.ttslenterprise.main;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;

import org.json.JSONObject;

/**
 * 未读数量请求回调函数
 */
class UnreadCountCallback extends RequestCallBack {
    final MainActivity activity;

    UnreadCountCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject((String) responseInfo.result);
            if (jsonObject.has("s") && "1".equals(jsonObject.getString("s"))) {
                // A vcount of "3" shows the dot and "0" hides it. A non-numeric value throws
                // NumberFormatException, which the catch logs.
                if (Integer.parseInt(jsonObject.getString("vcount")) > 0) {
                    activity.redPointView.setVisibility(View.VISIBLE);
                } else {
                    activity.redPointView.setVisibility(View.GONE);
                }
            } else if ("2".equals(jsonObject.getString("s"))) {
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
