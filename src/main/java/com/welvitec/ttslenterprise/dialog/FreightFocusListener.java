/*
 * Shows the soft keyboard 200 ms after the freight field gains focus, using the dialog's shared
 * handler, and hides it right away when focus is lost.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;

class FreightFocusListener implements View.OnFocusChangeListener {
    final FreightInputDialog owner;
    FreightFocusListener(FreightInputDialog dialog){
        owner = dialog;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.handler.postDelayed(new FreightKeyboardTask(this), 200);
        } else {
            owner.inputMethod.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } //end if else
    }
}
