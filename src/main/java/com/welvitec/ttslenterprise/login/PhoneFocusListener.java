/*
 * Swaps the left icon of FindPswActivity's phone field between user_icon1 while focused and
 * user_icon otherwise, clearing the other three compound drawables.
 */
package com.welvitec.ttslenterprise.login;

import android.view.View;

import com.welvitec.ttslenterprise.R;

class PhoneFocusListener implements View.OnFocusChangeListener{
    final FindPswActivity activity;

    PhoneFocusListener(FindPswActivity activity) {
        this.activity = activity;
    }

    /**
     * The view argument is ignored; the field is reached through the activity.
     */
    public void onFocusChange(View view, boolean focused) {
        if(focused) {
            this.activity.phoneInput.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.mipmap.user_icon1), null, null, null);
        } else {
            this.activity.phoneInput.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.mipmap.user_icon), null, null, null);
        }

    }
}
