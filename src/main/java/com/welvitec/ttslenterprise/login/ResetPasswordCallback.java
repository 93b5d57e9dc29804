/*
 * Handles the reply to FindPswActivity.submitNewPassword. Status "1" shows a success toast and
 * closes the screen, while "0" and "2" show the server's message. The finally block hides the
 * loading dialog whether or not the body parses, and onFailure hides it on transport errors.
 */
package com.welvitec.ttslenterprise.login;

import android.util.Log;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordCallback extends RequestCallBack {
    final FindPswActivity activity;
    final LoadingDialog dialog;

    ResetPasswordCallback(FindPswActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public void onSuccess(ResponseInfo res) {
        String result = (String)res.result;

        try {
            JSONObject json = new JSONObject(result);
            if("0".equals(json.getString("s"))) {
                ToastUtils.showShort(json.getString("m"));
            } else if("1".equals(json.getString("s"))) {
                ToastUtils.showShort("密码修改成功");
                this.activity.finish();
            } else if("2".equals(json.getString("s"))) {
                ToastUtils.showShort(json.getString("m"));
            }
        } catch (JSONException ex) {
            // Only JSONException is caught. A missing "s" or "m" key also makes getString throw
            // JSONException and ends up here.
            ex.printStackTrace();
            ToastUtils.showShort(R.string.data_exception);
        } finally {
            dialog.hideLoading();
        }

    }

    public void onFailure(HttpException e, String msg) {
        Log.d("fail", msg);
        // A transport failure shows no toast, only the log entry.
        dialog.hideLoading();
    }
}
