/*
 * Posted by WeightFocusListener; toggles the soft keyboard through the NumberPickerDialog that
 * owns that focus listener.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.inputmethod.InputMethodManager;

class ToggleKeyboardTask implements Runnable {
    final WeightFocusListener owner;

    ToggleKeyboardTask(WeightFocusListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.owner.inputMethod.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
