/*
 * Dismisses the share dialog, then shares to the WeChat timeline by calling
 * ShareHelper.shareToWeChat with scene 1, the timeline scene in WeChatShareTask.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.welvitec.ttslenterprise.bean.ShareBean;

final class ShareTimelineClickListener implements View.OnClickListener {
	final Dialog dialog;
	final Activity activity;
	final ShareBean bean;
	ShareTimelineClickListener(Dialog dialog , Activity activity, ShareBean bean) {
		this.dialog=dialog;
		this.activity=activity;
		this.bean=bean;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ShareHelper.shareToWeChat(activity, bean, 1);
	}

}
