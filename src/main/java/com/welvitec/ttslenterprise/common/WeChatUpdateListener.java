/*
 * Reuses the download page for the update dialog and adds no behaviour of its own.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

/**
 * "立即下载" on the WeChat-too-old dialog: the same download page offers the latest version, which
 * installs over the old one.
 */
class WeChatUpdateListener implements OnConfirmListener {
	final Activity activity;

	WeChatUpdateListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// Shares WeChatDownloadListener's constant, so changing that page changes both dialogs.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WeChatDownloadListener.DOWNLOAD_URL)));
	}
}
