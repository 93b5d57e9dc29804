/*
 * Keeps the soft keyboard in step with focus on the stop-reason field. On focus gain it posts a
 * StopKeyboardTask after 200 ms on a new Handler, and on focus loss it hides the keyboard for that
 * window.
 */
package com.welvitec.ttslenterprise.dialog;

import android.os.Handler;
import android.view.View;

class StopFocusListener implements View.OnFocusChangeListener {
    final StopReasonDialog owner;
    StopFocusListener(StopReasonDialog dialog){
        owner = dialog;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Handler handler = new Handler();
            handler.postDelayed(new StopKeyboardTask(this), 200);
        } else {
            owner.inputMethod.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } //end if else
    }
}
