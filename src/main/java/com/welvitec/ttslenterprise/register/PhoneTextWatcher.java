/*
 * Watches RegisterActivity's phone field. After each edit it switches getCodeView on or off by
 * whether the trimmed text is a phone number, unless codeSent is set, and then re-checks the
 * submit button.
 */
package com.welvitec.ttslenterprise.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.welvitec.ttslenterprise.util.StringUtils;

class PhoneTextWatcher implements TextWatcher {
	final RegisterActivity activity;

	PhoneTextWatcher(RegisterActivity activity) {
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
		// The code button waits for a valid number, and stays off while a sent code counts down.
		if (!activity.codeSent) {
			// Trimming means spaces around an otherwise valid number do not keep the button off.
			activity.getCodeView.setEnabled(StringUtils.isPhoneNumber(editable.toString().trim()));
		}
		activity.updateSubmitState();
	}

}
