/*
 * Dismisses the share dialog first, then passes the activity and ShareBean to
 * ShareHelper.shareToQq, so QQ opens with the sheet already closed.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.welvitec.ttslenterprise.bean.ShareBean;

final class ShareQqClickListener implements View.OnClickListener {
	final Dialog dialog;
	final Activity activity;
	final ShareBean bean;
	ShareQqClickListener(Dialog dialog , Activity activity, ShareBean bean) {
		this.dialog=dialog;
		this.activity=activity;
		this.bean=bean;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ShareHelper.shareToQq(activity, bean);
	}

}
