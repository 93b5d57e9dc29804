/*
 * Dismisses the share dialog, then shares to a WeChat chat by calling ShareHelper.shareToWeChat
 * with scene 0, the chat scene used in WeChatShareTask.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.welvitec.ttslenterprise.bean.ShareBean;

final class ShareSessionClickListener implements View.OnClickListener {
	final Dialog dialog;
	final Activity activity;
	final ShareBean bean;
	ShareSessionClickListener(Dialog dialog , Activity activity, ShareBean bean) {
		this.dialog=dialog;
		this.activity=activity;
		this.bean=bean;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ShareHelper.shareToWeChat(activity, bean, 0);
	}

}
