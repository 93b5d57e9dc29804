/*
 * Decodes an image file scaled down toward a requested size. A bounds-only decode fills outWidth
 * and outHeight, calculateInSampleSize turns them into a sample factor, and a second full decode
 * applies it.
 */
package com.welvitec.ttslenterprise.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

	public static Bitmap decodeSampledBitmap(String imagePath, int reqWidth,
			int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Must be reset; otherwise the second decode would again return only bounds and no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {

		int inSampleSize = 1;

		// only scale down when both dimensions exceed the requested size
		if (options.outWidth > reqWidth && options.outHeight > reqHeight) {

			// Each ratio is rounded, and the larger one wins. A 4000x3000 image for 1000x1000
			// gives ratios 4 and 3, so the sample size is 4 and the image decodes near 1000x750.
			final int widthRatio = Math.round((float) options.outWidth
					/ (float) reqWidth);
			final int heightRatio = Math.round((float) options.outHeight
					/ (float) reqHeight);

			inSampleSize = Math.max(widthRatio, heightRatio);
			// A non-positive factor can arise only when both requested sizes are negative, and it
			// falls back to 1.
			if (inSampleSize > 0) {
				return inSampleSize;
			} else {
				inSampleSize = 1;
			}
		}
		return inSampleSize;
	}

}
