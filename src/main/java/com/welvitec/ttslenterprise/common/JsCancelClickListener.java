/*
 * Cancels the pending JsResult when the dialog button it is bound to is clicked, so the page's
 * alert or confirm call ends with a negative outcome.
 */
package com.welvitec.ttslenterprise.common;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelClickListener implements DialogInterface.OnClickListener {
	final BrowserChromeClient owner;
	final JsResult result;
	
	JsCancelClickListener(BrowserChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}

}
