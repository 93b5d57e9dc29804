/*
 * Consumes every touch on the view it is attached to by returning true, so touches never reach
 * that view's own handling.
 */
package com.welvitec.ttslenterprise.publishgoods;

import android.view.MotionEvent;
import android.view.View;

/** 拦截所有的触摸事件 */

class PublishGoodsTouchListener implements View.OnTouchListener {

    final PublishGoodsActivity activity;

    PublishGoodsTouchListener(PublishGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return true;
    }
}
