/*
 * Confirm action of the call dialog built by AppUtils.callWithReview. It dismisses that dialog,
 * posts the call record, starts an ACTION_CALL to the number, and later builds a non-cancelable
 * evaluation dialog from EvaluationView. EvaluationDialogListener links that dialog back here: it
 * closes the dialog when a submission starts and passes the chosen id to selectListener.
 */
package com.welvitec.ttslenterprise.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.carlist.EvaluationView;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

final class ShowEvaluationAction implements OnConfirmListener {
	final ConfirmDialog dialog;
	final Activity activity;
	final String orderId;
	final String type;
	final String fromId;
	final String phoneNumber;
	final String source;
	final String favorites;
	final OnSuccessListener callback;
	/**
	 * Read by EvaluationDialogListener through its owner reference rather than passed to it
	 * directly.
	 */
	final OnSelectListener selectListener;

	ShowEvaluationAction(ConfirmDialog dialog, Activity activity,
			String orderId, String type, String fromId, String phoneNumber,
			String source, String favorites, OnSuccessListener callback,
			OnSelectListener selectListener) {
		this.dialog = dialog;
		this.activity = activity;
		this.orderId = orderId;
		this.type = type;
		this.fromId = fromId;
		this.phoneNumber = phoneNumber;
		this.source = source;
		this.favorites = favorites;
		this.callback = callback;
		this.selectListener = selectListener;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		// The record request is sent before dialing, so it goes out even if startActivity then
		// fails.
		AppUtils.recordPhoneCall(activity, orderId, type, fromId,
				phoneNumber, source, favorites, callback);

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		// Started from the activity itself, without the new-task flag that DialPhoneAction sets.
		intent.setData(Uri.parse("tel:" + phoneNumber));
		activity.startActivity(intent);

		// Built two seconds later on the main thread, which stays free meanwhile.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				EvaluationView evaluationView = new EvaluationView(orderId, type,
						fromId, source, activity);
				View view = evaluationView.createView();
				Dialog evaluationDialog = new Dialog(activity, R.style.dialog);
				evaluationDialog.setContentView(view);
				// Back presses and outside touches do not close it;
				// EvaluationDialogListener.onSubmitStart dismisses it.
				evaluationDialog.setCancelable(false);
				evaluationDialog.setCanceledOnTouchOutside(false);
				FrameLayout fl = (FrameLayout) view
						.findViewById(R.id.fl_evaluation);
				// Integer math: a 1080-pixel-wide screen gives 1080 * 4 / 5 = 864 pixels of width.
				fl.setLayoutParams(new FrameLayout.LayoutParams(AppUtils
						.getScreenWidth(activity) * 4 / 5,
						FrameLayout.LayoutParams.WRAP_CONTENT));
				evaluationView.setListener(new EvaluationDialogListener(ShowEvaluationAction.this,
						evaluationDialog));
				// The activity may finish during the delay, for example if the user leaves it, and
				// the dialog is then not shown.
				if (evaluationDialog != null & activity != null && !activity.isFinishing()) {
					if (!evaluationDialog.isShowing()) {
						evaluationDialog.show();
					}
				}
			}
		}, 2000);
	}

}
