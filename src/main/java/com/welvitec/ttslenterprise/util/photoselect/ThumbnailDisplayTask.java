/*
 * Posted to the main thread after a decode. It shows and caches the bitmap only if the view's tag
 * still equals the task's path, so a recycled row does not get a stale image.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import android.graphics.Bitmap;

class ThumbnailDisplayTask implements Runnable {
    final ThumbnailTask task;
    final Bitmap bitmap;

    ThumbnailDisplayTask(ThumbnailTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    public void run() {
        if (bitmap != null && task.path.equals(task.thumbnail.getTag())) {
            task.thumbnail.setImageBitmap(bitmap);
            BitmapCache.getInstance().put(task.thumbnail.getTag().toString(), bitmap);

        }
    }
}
