package com.welvitec.ttslenterprise.dialog;

import android.view.inputmethod.InputMethodManager;

/**
 * Runnable posted by FreightFocusListener that toggles the soft keyboard through the dialog's
 * input manager, reached as owner.owner.
 */
class FreightKeyboardTask implements Runnable {
    final FreightFocusListener owner;
    FreightKeyboardTask(FreightFocusListener focusKeyboardListener){
        owner = focusKeyboardListener;
    }
    @Override
    public void run() {
        owner.owner.inputMethod.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
