/*
 * Re-enables the code button of FindPswActivity from a timer message. It also clears the
 * activity's requesting flag, which PhoneTextWatcher checks before touching that button.
 */
package com.welvitec.ttslenterprise.login;

import android.os.Handler;
import android.os.Message;

import com.welvitec.ttslenterprise.util.StringUtils;

/**
 * VerifyCodeTimer sends what 1 when its countdown ends or is reset. A new code may then be asked
 * for, so the code button follows the typed number again. Other codes are ignored.
 */
class FindPswHandler extends Handler {

    final FindPswActivity activity;

    FindPswHandler(FindPswActivity activity) {
        // A Handler built with no Looper binds to the creating thread's Looper, so it must be
        // created on the main thread to change views.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // The flag is cleared first so that PhoneTextWatcher can again enable or disable the
            // button as the user types.
            activity.requesting = false;
            activity.getCodeView.setEnabled(StringUtils.isPhoneNumber(activity.phoneInput.getText().toString()));
        }
    }
}
