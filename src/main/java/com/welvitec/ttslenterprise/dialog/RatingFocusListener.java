/*
 * Keeps the soft keyboard in step with focus on RatingDialog's comment field. On focus gain it
 * posts a RatingKeyboardTask 200 ms later on a new Handler, and on focus loss it hides the
 * keyboard for that field's window.
 */
package com.welvitec.ttslenterprise.dialog;

import android.os.Handler;
import android.view.View;

class RatingFocusListener implements View.OnFocusChangeListener {
    final RatingDialog owner;
    RatingFocusListener(RatingDialog dialog){
        owner = dialog;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Handler handler = new Handler();
            handler.postDelayed(new RatingKeyboardTask(this), 200);
        } else {
            owner.inputMethod.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } //end if else
    }
}
