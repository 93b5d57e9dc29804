/*
 * Background job that decodes one image into a square of half the screen width minus 12 dp, then
 * posts the result to the loader's main-thread handler for display.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.ImageUtils;

class ThumbnailTask implements Runnable {
    final ThumbnailLoader loader;
    ImageView thumbnail;
    String path;

    private Thread worker;

    public ThumbnailTask(ThumbnailLoader loader, ImageView thumbnail, String path) {
        this.loader = loader;
        this.worker = null;
        this.thumbnail = thumbnail;
        this.path = path;
    }

    public void run() {
        // The platform background priority keeps decoding below UI work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        worker = Thread.currentThread();
        // A task interrupted before it starts skips the decode and posts nothing.
        if (!Thread.interrupted()) { //判断当前线程是否中断
            // The view's context must be an Activity or the cast throws. For example, if
            // dpToPx(12) returns 36, a 1080-px screen gives (1080 − 36) / 2 = 522 px per side.
            int size = (AppUtils.getScreenWidth((Activity) thumbnail.getContext()) - AppUtils.dpToPx(12.0F)) / 2;
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, size, size);

            // 回到主线程显示图片
            loader.handler.post(new ThumbnailDisplayTask(this, bitmap));
        }
    }
}
