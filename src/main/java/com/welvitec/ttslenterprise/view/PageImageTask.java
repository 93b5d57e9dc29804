/*
 * Fetches one image over HTTP and applies it to a list of image views in two passes of the same
 * Runnable. The bitmap field is the only phase marker: null means fetch, non-null means apply. The
 * apply pass reaches the UI thread by posting itself to the pager's handler.
 */
package com.welvitec.ttslenterprise.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Runs twice: first on a worker thread, where it downloads the picture, then (only if a picture
 * came) on the pager's handler, where it shows it on the page and its copy. On any failure the
 * pages keep the default picture.
 */
class PageImageTask implements Runnable {
	final CycleViewPager pager;
	final String url;
	final List<ImageView> targets;
	private Bitmap bitmap;

	PageImageTask(CycleViewPager pager, String url, List<ImageView> targets) {
		this.pager = pager;
		this.url = url;
		this.targets = targets;
	}

	@Override
	public void run() {
		if (bitmap != null) {
			for (ImageView image : targets) {
				image.setImageBitmap(bitmap);
			}
			return;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second connect and read limits bound the worker thread; a timeout lands in the
			// catch and leaves bitmap null, so nothing is posted.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		if (bitmap != null) {
			pager.handler.post(this);
		}
	}
}
