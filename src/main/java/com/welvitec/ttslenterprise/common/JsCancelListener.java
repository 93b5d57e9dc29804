/*
 * Cancels the pending JsResult when the dialog is cancelled, for example by back, so the page's
 * script is not left waiting for an answer.
 */
package com.welvitec.ttslenterprise.common;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelListener implements DialogInterface.OnCancelListener {
	final BrowserChromeClient owner;
	final JsResult result;
	
	JsCancelListener(BrowserChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		result.cancel();
	}
}
