/*
 * Handles the reply to the verification-code request. Any outcome other than status "1" resets the
 * countdown and sets requesting to false, so the user can ask again at once. These outcomes are a
 * different status, an unparseable body, or a transport failure. On success the 60-second
 * countdown keeps running.
 */
package com.welvitec.ttslenterprise.login;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class SendCodeCallback extends RequestCallBack {
    final FindPswActivity activity;

    SendCodeCallback(FindPswActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(ResponseInfo res) {
        try {
            JSONObject json = JSONObject.parseObject((String) res.result);
            String message = json.getString("m");
            if(!"1".equals(json.getString("s"))) {
                this.activity.countDownTimer.resetTimer();
                this.activity.requesting=false;
            }

            // A server message is shown for success and failure alike whenever one is present.
            if(!TextUtils.isEmpty(message)) {
                ToastUtils.showShort(message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.showShort(R.string.data_exception);
            this.activity.countDownTimer.resetTimer();
            this.activity.requesting = false;
        }

    }

    public void onFailure(HttpException error, String msg) {
        ToastUtils.showShort(R.string.server_exception);
        this.activity.countDownTimer.resetTimer();
        this.activity.requesting = false;
    }
}
