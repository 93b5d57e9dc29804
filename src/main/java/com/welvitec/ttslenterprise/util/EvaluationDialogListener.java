package com.welvitec.ttslenterprise.util;

import android.app.Dialog;

import com.welvitec.ttslenterprise.carlist.EvaluationListener;

/**
 * Closes the evaluation dialog on submit and forwards the chosen evaluation id.
 */
class EvaluationDialogListener implements EvaluationListener {

	final Dialog dialog;
	final ShowEvaluationAction owner;

	EvaluationDialogListener(ShowEvaluationAction owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onSubmitStart() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onEvaluated(int evaluationId) {
		// selectListener must be non-null here, or this throws.
		owner.selectListener.onSelect(evaluationId);
	}

}
