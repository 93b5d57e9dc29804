/*
 * Consumes every touch on the view it is attached to, so touches on the guide overlay never reach
 * the form beneath it.
 */
package com.welvitec.ttslenterprise.publishcar;

import android.view.MotionEvent;
import android.view.View;

/**
 * 引导页触摸监听，拦截触摸事件
 *
 */
class GuideTouchListener implements View.OnTouchListener {
    final PublishCarActivity activity;

    GuideTouchListener(PublishCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
