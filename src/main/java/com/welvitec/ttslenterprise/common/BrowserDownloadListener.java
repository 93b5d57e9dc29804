/*
 * Sends a web page's download link out of the WebView to the system as a VIEW intent. It does not
 * start a download itself.
 */
package com.welvitec.ttslenterprise.common;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * The in-app browser downloads nothing itself: a download link is handed to the system, which
 * opens it in the browser or app that handles it.
 */
class BrowserDownloadListener implements DownloadListener {
	final HdcBrowserActivity activity;

	BrowserDownloadListener(HdcBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Only the URL is used; the user agent, disposition, MIME type and length are ignored. If
		// no installed app handles the URL, startActivity throws ActivityNotFoundException, which
		// is not caught here.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
