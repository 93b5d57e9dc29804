/*
 * Handles the server reply after the uploaded photo information is submitted. The reply is parsed
 * as plain JSON without decryption, and its "s" field decides the outcome. A value of 1 shows a
 * success toast, opens MainActivity and finishes the authentication screen. Any other value, a
 * parse error or a network failure hides the progress views, re-enables the identity layout and
 * turns the commit button back into an enabled button with retry text.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.main.MainActivity;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class UploadResultCallback extends RequestCallBack<String> {
    final AuthenticActivity activity;

    UploadResultCallback(AuthenticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
            String status = jsonObject.getString("s");
            if ("1".equals(status)) {
                ToastUtils.showLong("提交成功，1小时内审核反馈！");
                // finish is called after starting MainActivity, so Back does not return to the
                // authentication screen.
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                ToastUtils.showLong("上传图片失败，请重试！");
                activity.identityProgress.setVisibility(View.GONE);
                activity.identityTextView.setVisibility(View.GONE);
                activity.commitButton.setText("提交失败，点击重试！");
                // Re-enabling both controls lets the user submit again;
                // UploadProgressCallback.onStart had disabled the identity layout.
                activity.commitButton.setEnabled(true);
                activity.identityLayout.setEnabled(true);
            }
        } catch (Exception e) {
            // A parse error takes the same reset path as a failed reply but shows no toast.
            e.printStackTrace();
            activity.identityProgress.setVisibility(View.GONE);
            activity.identityTextView.setVisibility(View.GONE);
            activity.commitButton.setText("提交失败，点击重试！");
            activity.commitButton.setEnabled(true);
            activity.identityLayout.setEnabled(true);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A network failure resets the screen exactly as a reply with a status other than 1 does.
        ToastUtils.showLong("上传图片失败，请重试！");
        activity.identityProgress.setVisibility(View.GONE);
        activity.identityTextView.setVisibility(View.GONE);
        activity.commitButton.setText("提交失败，点击重试！");
        activity.commitButton.setEnabled(true);
        activity.identityLayout.setEnabled(true);
    }
}
