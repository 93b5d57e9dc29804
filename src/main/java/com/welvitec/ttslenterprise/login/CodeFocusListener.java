/*
 * Swaps the left icon of FindPswActivity's verification-code field when the field gains or loses
 * focus, reaching the field through the activity's package-visible reference.
 */
package com.welvitec.ttslenterprise.login;

import android.view.View;

import com.welvitec.ttslenterprise.R;

class CodeFocusListener implements View.OnFocusChangeListener{
    final FindPswActivity activity;

    CodeFocusListener(FindPswActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean focused) {
        // Only the left drawable is set, and null is passed for the other three, so any top, right
        // or bottom drawable is cleared.
        if(focused) {
            this.activity.verifyCodeInput.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.mipmap.auth_code_icon1), null, null, null);
        } else {
            this.activity.verifyCodeInput.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.mipmap.auth_code_icon), null, null, null);
        }

    }
}
