/*
 * Process-wide memory cache of thumbnails keyed by file path, created lazily with double-checked
 * locking.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import android.graphics.Bitmap;

public class BitmapCache {

    private static BitmapCache instance;

    private android.support.v4.util.LruCache cache;

    /**
     * The limit is in kilobytes, a sixth of the heap. For example, a 192 MB heap is 196608 KB, and
     * 196608 / 6 = 32768 KB.
     */
    private static final int maxCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 6);

    private BitmapCache() {
        cache = new BitmapLruCache(this, maxCacheSize);
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    public void put(String path, Bitmap bitmap) {
        cache.put(keyOf(path), bitmap);
    }

    public Bitmap get(String path) {
        return (Bitmap) cache.get(keyOf(path));
    }

    private String keyOf(String path) {
        // A key is the path's hash code followed by ".jpg". For example, a path whose hash is 42
        // gives "42.jpg".
        return path != null ? (new StringBuilder()).append(path.hashCode()).append(".jpg").toString() : "";
    }
}
