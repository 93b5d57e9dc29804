/*
 * Handles the server reply to a verification-code request from the registration screen. If the "s"
 * field is "1", the countdown started by the caller keeps running. A rejection, an unreadable
 * reply or a failed connection each show a toast and call resetCountdown on the activity's
 * countdown timer, so the code button can be used again.
 */
package com.welvitec.ttslenterprise.register;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class GetVerifyCodeCallBack extends RequestCallBack<String> {

    private RegisterActivity activity;

    GetVerifyCodeCallBack(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            String result = responseInfo.result;
            JSONObject jsonObject = JSONObject.parseObject(result);
            String status = jsonObject.getString("s");
            // Any status other than "1" counts as a rejection, including a missing "s" field; the
            // toast shows the server's "m" text.
            if (!"1".equals(status)) {
                String message = jsonObject.getString("m");
                ToastUtils.showLong(message);
                //重置倒计时
                activity.countDownTimer.resetCountdown();
            }
        } catch (Exception e) {
            // An unparsable reply says so and resets the countdown, as a rejected request does.
            e.printStackTrace();
            ToastUtils.showLong(R.string.data_exception);
            activity.countDownTimer.resetCountdown();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtils.showLong(R.string.getVerifyCodeFailed);
        //重置倒计时
        activity.countDownTimer.resetCountdown();
    }
}
