/*
 * Connects the update dialog's confirm action to AppUpdater: on confirm it shows a toast and
 * starts the download on the updater it was built with.
 */
package com.welvitec.ttslenterprise.update;

import com.welvitec.ttslenterprise.dialog.OnConfirmListener;
import com.welvitec.ttslenterprise.util.ToastUtils;

class UpdateConfirmListener implements OnConfirmListener {

    final AppUpdater updater;

    UpdateConfirmListener(AppUpdater appUpdater) {
        updater = appUpdater;
    }


    @Override
    public void onConfirm() {
        ToastUtils.showShort("正在后台下载更新包！");
        updater.startDownload();
    }
}
