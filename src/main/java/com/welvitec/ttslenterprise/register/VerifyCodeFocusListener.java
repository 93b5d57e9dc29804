/*
 * Swaps the left icon of RegisterActivity's verifyCodeEdit between auth_code_icon1 while the field
 * has focus and auth_code_icon when focus leaves it.
 */
package com.welvitec.ttslenterprise.register;

import android.view.View;

import com.welvitec.ttslenterprise.R;

class VerifyCodeFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    VerifyCodeFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Only the left drawable is set; the top, right and bottom slots are cleared to null.
            activity.verifyCodeEdit.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.auth_code_icon1),
                    null, null, null);
        } else {
            activity.verifyCodeEdit.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.auth_code_icon),
                    null, null, null);
        }
    }
}
