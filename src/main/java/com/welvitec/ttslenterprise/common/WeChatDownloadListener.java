/*
 * Opens the WeChat download page when the not-installed dialog is confirmed. The page is held in a
 * constant that WeChatUpdateListener also uses.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

/**
 * "立即下载" on the WeChat-not-installed dialog: opens WeChat's download page in the system
 * browser.
 */
class WeChatDownloadListener implements OnConfirmListener {
	/** WeChat's own page, which offers the install package and its latest version. */
	static final String DOWNLOAD_URL = "https://weixin.qq.com/";

	final Activity activity;

	WeChatDownloadListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// Whatever app handles the link opens the page. If none exists, startActivity throws.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD_URL)));
	}
}
