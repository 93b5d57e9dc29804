/*
 * Consumes every key sent to a dialog, Back included, because onKey always returns true.
 */
package com.welvitec.ttslenterprise.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyBlocker implements DialogInterface.OnKeyListener {


	DialogKeyBlocker(BrowserChromeClient browserChromeClient) {
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		return true;
	}

}
