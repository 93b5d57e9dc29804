/*
 * LRU cache that weighs each bitmap by its pixel bytes in whole kilobytes, which matches the
 * owner's kilobyte limit.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import android.graphics.Bitmap;

class BitmapLruCache extends android.support.v4.util.LruCache {

	final BitmapCache owner;

	BitmapLruCache(BitmapCache owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	// 按KB计算每张图片占用的缓存大小
	@Override
	protected int sizeOf(Object key, Object value) {
		return bitmapSize((String) key, (Bitmap) value);
	}

	protected int bitmapSize(String key, Bitmap bitmap) {
		// For example, 1024 row bytes × 256 rows / 1024 = 256 KB.
		return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
	}
	
}
