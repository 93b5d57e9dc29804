/*
 * Runnable posted by RatingFocusListener that toggles the soft keyboard through the RatingDialog
 * input manager, reached as owner.owner.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.inputmethod.InputMethodManager;

class RatingKeyboardTask implements Runnable {
    final RatingFocusListener owner;
    RatingKeyboardTask(RatingFocusListener focusKeyboardListener){
        owner = focusKeyboardListener;
    }
    @Override
    public void run() {
        owner.owner.inputMethod.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
