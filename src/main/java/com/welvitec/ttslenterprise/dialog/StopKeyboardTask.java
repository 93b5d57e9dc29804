/*
 * Runnable posted by StopFocusListener that toggles the soft keyboard through the StopReasonDialog
 * input manager, reached as owner.owner.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.inputmethod.InputMethodManager;

class StopKeyboardTask implements Runnable {
    final StopFocusListener owner;
    StopKeyboardTask(StopFocusListener stopFocusListener){
        owner = stopFocusListener;
    }
    @Override
    public void run() {
        owner.owner.inputMethod.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
