/*
 * Switches the phone field's left icon on focus changes and checks the number when the field loses
 * focus.
 */
package com.welvitec.ttslenterprise.login;

import android.view.View;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;

class LoginPhoneFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginPhoneFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The caret goes to the end so typing appends to the existing number.
            activity.phoneInput.setSelection(activity.phoneInput.getText().toString().length());
            activity.phoneInput.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.user_icon1), null, null, null);
        } else {
            activity.phoneInput.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.user_icon), null, null, null);
            // The number is checked only when focus leaves the field, so the toast shows once per
            // exit rather than per keystroke. The check does not keep focus in the field or clear
            // the text.
            if (!AppUtils.isValidPhone(activity.phoneInput.getText().toString())) {
                ToastUtils.showShort("手机号码有误");
            }
        }
    }
}
