/*
 * Swaps the left icon of RegisterActivity's phoneEdit between user_icon1 while the field has focus
 * and user_icon when focus leaves it.
 */
package com.welvitec.ttslenterprise.register;

import android.view.View;

import com.welvitec.ttslenterprise.R;

class PhoneFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    PhoneFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Only the left drawable is set; the top, right and bottom slots are cleared to null.
            activity.phoneEdit.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.user_icon1),
                    null, null, null);
        } else {
            activity.phoneEdit.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.user_icon),
                    null, null, null);
        }
    }
}
