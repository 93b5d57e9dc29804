/*
 * Runs after each edit of the phone field in FindPswActivity. It updates the code button and then
 * the submit state.
 */
package com.welvitec.ttslenterprise.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.welvitec.ttslenterprise.util.StringUtils;

class PhoneTextWatcher implements TextWatcher {
	final FindPswActivity activity;

	PhoneTextWatcher(FindPswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The code button waits for a valid number, and stays off while a code request counts down.
		if (!activity.requesting) {
			activity.getCodeView.setEnabled(StringUtils.isPhoneNumber(editable.toString()));
		}
		// This runs even while a code request is pending, so the submit state follows every change
		// to the number.
		activity.updateRegisterState();
	}

}
