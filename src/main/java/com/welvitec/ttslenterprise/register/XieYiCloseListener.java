/*
 * Finishes the XieYiActivity it was built with whenever the view it is attached to is clicked.
 */
package com.welvitec.ttslenterprise.register;

import android.view.View;

class XieYiCloseListener implements View.OnClickListener {

    final XieYiActivity activity;

    XieYiCloseListener(XieYiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
