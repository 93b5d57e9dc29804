/*
 * Keyboard handling for NumberPickerDialog's amount field: gaining focus toggles the keyboard 200
 * ms later through ToggleKeyboardTask on the dialog's handler, and losing focus hides it at once.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;

class WeightFocusListener implements View.OnFocusChangeListener {
    final NumberPickerDialog owner;

    WeightFocusListener(NumberPickerDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.handler.postDelayed(new ToggleKeyboardTask(this), 200L);
        } else {
            owner.inputMethod.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
