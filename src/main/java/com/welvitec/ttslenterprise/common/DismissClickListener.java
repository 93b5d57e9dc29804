/*
 * Dismisses the dialog it was built with on click; ShareDialog uses it for Cancel.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener {
	final Dialog dialog;
	DismissClickListener(Dialog dialog) {
		this.dialog=dialog;
	} 

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	} 

}
