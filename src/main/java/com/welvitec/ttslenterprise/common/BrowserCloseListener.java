/*
 * Click handler that closes the browser activity it was built with by calling finish on it
 * whenever the bound view is tapped.
 */
package com.welvitec.ttslenterprise.common;

import android.view.View;

class BrowserCloseListener implements View.OnClickListener {
    final HdcBrowserActivity activity;
    BrowserCloseListener(HdcBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
