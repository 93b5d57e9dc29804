/*
 * Receives QQ and Qzone share outcomes from the Tencent SDK: success shows a short toast, while
 * errors and cancellations are ignored silently.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;

import com.welvitec.ttslenterprise.util.ToastUtils;

/**
 * QQ分享的回调监听
 */
public class QqShareListener implements com.tencent.tauth.IUiListener {
    private Activity activity;

    public QqShareListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object o) {
        ToastUtils.showShort("QQ分享成功");
    }

    @Override
    public void onError(com.tencent.tauth.UiError error) {
    }

    @Override
    public void onCancel() {
    }
}
