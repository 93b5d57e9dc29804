/*
 * Switches the password field's left icon between its focused and normal versions. On focus it
 * also moves the caret to the end of the text.
 */
package com.welvitec.ttslenterprise.login;

import android.view.View;

import com.welvitec.ttslenterprise.R;

class LoginPasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginPasswordFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Placing the caret at the end means typing after focusing appends rather than
            // inserting in the middle.
            activity.passwordInput.setSelection(activity.passwordInput.getText().toString().length());
            // Only the left drawable is set; passing null removes the other three.
            activity.passwordInput.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.psw_icon1), null, null, null);
        } else
            activity.passwordInput.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.psw_icon), null, null, null);
    }
}
