/*
 * Consumes every key, including back, on the JavaScript dialog it is attached to by returning
 * true, so no key reaches the dialog's own handling.
 */
package com.welvitec.ttslenterprise.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

class JsBlockKeyListener implements DialogInterface.OnKeyListener {
	final BrowserChromeClient owner;

	JsBlockKeyListener(BrowserChromeClient owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
