/*
 * Drives an in-app update. checkUpdate compares a stored version code with a fixed threshold and,
 * when the code is higher, shows a confirm dialog whose listener calls startDownload.
 * startDownload posts a progress notification and passes its RemoteViews to DownloadCallback,
 * which uses this updater's notification and manager fields. The static updating flag blocks new
 * checks until the callback clears it on success or failure.
 */
package com.welvitec.ttslenterprise.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.util.CacheDirUtils;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;

import java.io.File;

public class AppUpdater {
    /**
     * The same id is used for the first notify, every progress update, the cancel on success and
     * the failure notice, so all of them act on one notification.
     */
    final int notificationId = 1;

    Activity activity;
    Notification notification;
    NotificationManager notificationManager;
    /**
     * This is static, so it is shared by every AppUpdater instance: an updater created while a
     * download runs still sees true and refuses to start another.
     */
    static boolean updating = false;

    public AppUpdater(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检查app是否有更新
     *
     * @param noTip 为true时，已是最新版本不提示
     */
    public void checkUpdate(boolean noTip) {
        // 是否正在更新
        if (updating) {
            ToastUtils.showShort("正在后台更新中，请稍后！");
            return;
        }

        int updateCode = AppPreferences.getInstance().getAppVersion();
        // Only a stored code above 211 counts as an update. For example, 212 shows the dialog,
        // while 211 or less shows nothing, or shows a toast when noTip is false.
        if (updateCode > 211) {
            String content = FileUtils.readFile(activity, "app_update_content");
            ConfirmDialog dialog = new ConfirmDialog(activity, "发现新版本",
                    content.replace("/r", "\n"), "取消", "立即升级");
            dialog.setOnConfirmListener(new UpdateConfirmListener(this));
            dialog.show();
        } else if (!noTip) {
            ToastUtils.showShort("当前版本已为最新版本！");
        }
    }

    final void startDownload() {
        // This is set before any setup, so a checkUpdate call made during setup or download is
        // refused; only DownloadCallback resets it.
        updating = true;
        // 初始化notification
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(R.mipmap.icon, "", System.currentTimeMillis());
        RemoteViews views = new RemoteViews(activity.getPackageName(), R.layout.download_notification);
        views.setImageViewResource(R.id.img_icon, R.mipmap.icon);
        views.setTextViewText(R.id.tv_progress, "已下载0%");
        views.setTextViewText(R.id.tv_total, "共0MB");
        notification.contentView = views;

        // 发出Notification通知
        notificationManager.notify(notificationId, notification);

        // 下载
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(AppPreferences.getInstance().getAppDownloadUrl(), CacheDirUtils.getCachePath(activity) + "/freight_enterprise.apk",
                false, true, new DownloadCallback(this, views));
    }


    public Intent createInstallIntent(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(
                Uri.fromFile(file),
                "application/vnd.android.package-archive");
        return intent;
    }

}
