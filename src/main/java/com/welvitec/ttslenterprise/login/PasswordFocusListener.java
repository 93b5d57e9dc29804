/*
 * Swaps the left icon of FindPswActivity's password field between psw_icon1 while focused and
 * psw_icon otherwise, clearing the other three compound drawables.
 */
package com.welvitec.ttslenterprise.login;

import android.view.View;

import com.welvitec.ttslenterprise.R;

class PasswordFocusListener implements View.OnFocusChangeListener{
    final FindPswActivity activity;

    PasswordFocusListener(FindPswActivity activity) {
        this.activity = activity;
    }

    /**
     * The view argument is ignored; the field is always reached through the activity.
     */
    public void onFocusChange(View view, boolean focused) {
        if(focused) {
            this.activity.passwordInput.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.mipmap.psw_icon1), null, null, null);
        } else {
            this.activity.passwordInput.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.mipmap.psw_icon), null, null, null);
        }

    }
}
