/*
 * Used as an alert dialog's key listener by BrowserChromeClient, which passes itself in; with
 * setCancelable(false) as well, the dialog's own button is the only way to close it.
 */
package com.welvitec.ttslenterprise.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Consumes every key event so the dialog cannot be dismissed by keys
class BackKeyBlockListener implements DialogInterface.OnKeyListener {

    final BrowserChromeClient chromeClient;

    BackKeyBlockListener(BrowserChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
