/*
 * Cancels the pending JavaScript prompt when the dialog button is pressed, so the page's prompt()
 * call gets null.
 */
package com.welvitec.ttslenterprise.common;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnClickListener {
	final JsPromptResult result;
	JsPromptCancelListener(BrowserChromeClient browserChromeClient, JsPromptResult result) {
		this.result=result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}

}
