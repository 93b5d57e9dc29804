/*
 * Tracks the photo upload for AuthenticActivity. onStart disables the identity layout while the
 * upload runs, onLoading shows the percentage sent, and onSuccess passes the raw response body to
 * submitPhotoInfo. A failed upload hides the progress views, re-enables the controls and shows
 * retry text on the commit button.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.view.View;

import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class UploadProgressCallback extends RequestCallBack<String> {
    final AuthenticActivity activity;

    UploadProgressCallback(AuthenticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.identityLayout.setEnabled(false);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Only upload progress is shown; progress for receiving the response is skipped.
        if (isUploading) {
            // Gives a whole percent, truncated. For example, 512 of 2048 bytes gives 51200 / 2048
            // = 25, whereas dividing before multiplying would give 0.
            long progress = (current * 100)
                    / total;
            activity.identityProgress.setProgress((int) progress);
            activity.identityTextView.setText(progress + "%");
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.submitPhotoInfo(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtils.showLong("上传图片失败，请重试！");
        activity.identityProgress.setVisibility(View.GONE);
        activity.identityTextView.setVisibility(View.GONE);
        activity.commitButton.setText("提交失败，点击重试！");
        activity.commitButton.setEnabled(true);
        activity.identityLayout.setEnabled(true);
    }
}
