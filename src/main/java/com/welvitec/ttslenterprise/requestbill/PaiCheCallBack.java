/*
 * Handles the server reply to a dispatch request from PaiCheActivity. Unlike the list callbacks,
 * the body is parsed as plain JSON with no decryption. Status "1" broadcasts PaiChe_Sucess, opens
 * NewMybillActivity and finishes the dispatch screen; "2" redirects to login, and "0" shows
 * message m. The loading dialog passed in is dismissed in onSuccess, whatever branch runs, and in
 * onFailure.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.main.NewMybillActivity;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class PaiCheCallBack extends RequestCallBack<String> {
    private final PaiCheActivity activity;

    /**
     * Owned by the caller, which shows it before the request. This callback's job is to close it.
     */
    private final LoadingDialog loadingDialog;

    PaiCheCallBack(PaiCheActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {

        try {

            JSONObject jsonObj = JSONObject.parseObject(info.result);
            String status = jsonObj.getString("s");

            if ("1".equals(status)) {
                ToastUtils.showLong("派车成功！");
                // The broadcast carries the activity's position and vehicleId, so a receiver can
                // find the dispatched row.
                activity.sendBroadcast(new Intent("PaiChe_Sucess").putExtra("position",
                        activity.position).putExtra("vid", activity.vehicleId));
                // Opens the bill list, then finishes the dispatch screen so Back does not return
                // to it.
                NewMybillActivity.start(activity.activity);
                activity.finish();
            } else {
                if ("2".equals(status)) {
                    LoginRedirector.redirect(activity.activity);
                } else if ("0".equals(status)) {
                    // 返回失败
                    ToastUtils.showLong("派车失败：" + jsonObj.getString("m"));
                }
            }
        } catch (Exception e) {
            // A parse error shows a retry message, and the finally block still closes the dialog.
            ToastUtils.showLong("服务器异常，派车失败，请稍后重试！");
        } finally {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException exception, String error) {
        ToastUtils.showLong(R.string.server_exception);
        loadingDialog.dismiss();
    }
}
