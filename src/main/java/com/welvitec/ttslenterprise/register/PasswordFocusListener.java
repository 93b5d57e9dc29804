/*
 * Swaps the left icon of RegisterActivity's passwordEdit between psw_icon1 while the field has
 * focus and psw_icon when focus leaves it.
 */
package com.welvitec.ttslenterprise.register;

import android.view.View;

import com.welvitec.ttslenterprise.R;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    PasswordFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Only the left drawable is set; the top, right and bottom slots are cleared to null.
            activity.passwordEdit.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(
                    R.mipmap.psw_icon1), null, null, null);
        } else {
            activity.passwordEdit.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.psw_icon),
                    null, null, null);
        }
    }
}
