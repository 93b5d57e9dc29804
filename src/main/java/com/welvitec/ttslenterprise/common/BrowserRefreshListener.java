/*
 * Retry action for the browser activity's error screen: it swaps the error container back for the
 * web container, then fetches the page again.
 */
package com.welvitec.ttslenterprise.common;

import android.text.TextUtils;
import android.view.View;

class BrowserRefreshListener implements View.OnClickListener {
    final HdcBrowserActivity activity;
    BrowserRefreshListener(HdcBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorContainer.setVisibility(View.GONE);
        activity.webContainer.setVisibility(View.VISIBLE);
        // With no current URL there is nothing for reload to repeat, so the activity's url is
        // loaded afresh instead.
        if(TextUtils.isEmpty(activity.webView.getUrl())) {
            activity.webView.loadUrl(activity.url);
        } else {
            activity.webView.reload();
        }
    }
}
