/*
 * Main-thread handler that applies messages to the browser activity's views. A message with what 1
 * moves the progress bar to the Integer carried in obj. A message with what 3 hides the web
 * container and shows the error container. Any other code is ignored.
 */
package com.welvitec.ttslenterprise.common;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class BrowserHandler extends Handler {

    final HdcBrowserActivity activity;

    BrowserHandler(HdcBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // obj must be an Integer for what 1, because the cast and unboxing fail on anything
            // else.
            int progress = (Integer)msg.obj;
            activity.progressBar.setProgress(progress);
        } else if (msg.what == 3) {
            activity.webContainer.setVisibility(View.GONE);
            activity.errorContainer.setVisibility(View.VISIBLE);
        }
    }
}
