/*
 * Runnable posted by FocusKeyboardListener that toggles the soft keyboard through the
 * ComplainDialog input manager, reached as owner.owner.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.inputmethod.InputMethodManager;

class KeyboardShowTask implements Runnable {
    final FocusKeyboardListener owner;
    KeyboardShowTask(FocusKeyboardListener listener){
        owner = listener;
    }
    @Override
    public void run() {
        owner.owner.inputMethod.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
