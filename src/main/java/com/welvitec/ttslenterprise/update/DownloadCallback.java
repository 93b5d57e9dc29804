/*
 * Reports download progress and the outcome for AppUpdater by rewriting the notification's
 * RemoteViews and posting the notification again. On success it clears the update flag, removes
 * the notification and launches the installer. On failure it clears the flag and leaves a failure
 * notice.
 */
package com.welvitec.ttslenterprise.update;

import android.app.Notification;
import android.content.Intent;
import android.widget.RemoteViews;

import com.welvitec.ttslenterprise.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {

    final AppUpdater updater;
    final RemoteViews views;

    DownloadCallback(AppUpdater appUpdater, RemoteViews remoteViews) {
        updater =appUpdater;
        views = remoteViews;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // With no content length (total 0 or -1) the progress and size stay as they are.
        if (total > 0) {
            // The percentage uses long integer division and truncates: 2,621,440 of 10,485,760
            // bytes gives 262,144,000 / 10,485,760 = 25%.
            views.setTextViewText(R.id.tv_progress, "已下载" + ((current * 100) / total)
                    + "%");
            // The size in MB also truncates: 10,485,760 bytes shows 10MB, and anything under
            // 1,048,576 bytes shows 0MB.
            views.setTextViewText(R.id.tv_total, "共" + (total / 1024 / 1024) + "MB");
            views.setProgressBar(R.id.pb_download, 100, (int) ((current * 100) / total), false);
        }

        // 发出Notification通知
        updater.notificationManager.notify(updater.notificationId, updater.notification);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // The flag is cleared first, so checkUpdate can start a new download once this one is
        // done.
        AppUpdater.updating = false;
        // 安装apk的Intent
        Intent intent = updater.createInstallIntent(responseInfo.result);
        views.setTextViewText(R.id.tv_progress, "已完成下载");
        // 取消Notification
        updater.notificationManager.cancel(updater.notificationId);

        // 启动安装
        updater.activity.startActivity(intent);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppUpdater.updating = false;
        views.setTextViewText(R.id.tv_progress, "下载失败！");
        views.setProgressBar(R.id.pb_download, 100, 0, false);

        // This assignment replaces any earlier flags. Posting again under the same id turns the
        // progress notification into the failure notice.
        updater.notification.flags = Notification.FLAG_AUTO_CANCEL;
        updater.notificationManager.notify(updater.notificationId, updater.notification);
    }
}
