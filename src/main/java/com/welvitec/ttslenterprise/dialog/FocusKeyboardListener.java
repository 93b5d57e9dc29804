/*
 * Keeps the soft keyboard in step with focus on a ComplainDialog text field. On focus gain it
 * posts a KeyboardShowTask after 200 ms, and on focus loss it hides the keyboard for that field's
 * window.
 */
package com.welvitec.ttslenterprise.dialog;

import android.os.Handler;
import android.view.View;

class FocusKeyboardListener implements View.OnFocusChangeListener {
    final ComplainDialog owner;
    FocusKeyboardListener(ComplainDialog dialog) {
        owner = dialog;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Each focus gain creates a new Handler, which is bound to the looper of the thread
            // that runs this callback.
            Handler handler = new Handler();
            handler.postDelayed(new KeyboardShowTask(this), 200);
        } else {
            owner.inputMethod.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } //end if else
    }
}
