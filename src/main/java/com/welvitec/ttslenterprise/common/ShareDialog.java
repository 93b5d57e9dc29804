/*
 * Shows a bottom-anchored share sheet with four targets and Cancel. Each target's listener
 * dismisses the dialog, then calls the matching ShareHelper method with the same activity and
 * ShareBean: WeChat chat uses scene 0, WeChat timeline scene 1, plus QQ and Qzone. Cancel only
 * dismisses.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.ShareBean;

public class ShareDialog {

	/**
	 * 分享
	 * @param bean 分享内容
	 */
	public static void showShareDialog(Activity activity, ShareBean bean) {
		// A null activity shows nothing and returns quietly.
		if(activity==null){
			return;
		}
		View dialogView;
		dialogView = activity.getLayoutInflater().inflate(R.layout.share_dialog, null);
		Dialog dialog = new Dialog(activity, R.style.dialog);
		// Back and taps outside the sheet both close it.
		dialog.setCancelable(true);
		dialog.setContentView(dialogView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		// Gravity and size are set on the window after show(), so the sheet spans the full width
		// at the bottom and is as tall as its content.
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView tvWeChat = dialogView.findViewById(R.id.tv_wx);
		TextView tvWeChatz = dialogView.findViewById(R.id.tv_wxz);
		TextView tvQq = dialogView.findViewById(R.id.tv_qq);
		TextView tvQqz = dialogView.findViewById(R.id.tv_qqz);
		TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
		// The Cancel label is set here in code rather than taken from the layout.
		tvCancel.setText("取消");
		tvWeChat.setOnClickListener(new ShareSessionClickListener(dialog,activity, bean));
		tvWeChatz.setOnClickListener(new ShareTimelineClickListener(dialog, activity, bean));
		tvQq.setOnClickListener(new ShareQqClickListener(dialog, activity, bean));
		tvQqz.setOnClickListener(new ShareQzoneClickListener(dialog,activity, bean));
		tvCancel.setOnClickListener(new DismissClickListener(dialog));
	}

}
