/*
 * Answers the pending JavaScript prompt with the EditText's text at the moment the button is
 * pressed, so the page's prompt() call returns it, or an empty string if nothing was typed.
 */
package com.welvitec.ttslenterprise.common;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class JsPromptConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final JsPromptResult result;
	final EditText input;
	JsPromptConfirmListener(BrowserChromeClient browserChromeClient, JsPromptResult result, EditText input) {
		this.result=result;
		this.input=input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm(input.getText().toString());
	}

}
