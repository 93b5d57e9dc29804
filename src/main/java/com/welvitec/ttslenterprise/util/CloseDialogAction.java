/*
 * Cancel listener that dismisses the dialog it was built with; callWithReview attaches it to the
 * call confirmation dialog.
 */
package com.welvitec.ttslenterprise.util;

import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.OnCancelListener;

final class CloseDialogAction implements OnCancelListener {
	final ConfirmDialog dialog;

	CloseDialogAction(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}
}
