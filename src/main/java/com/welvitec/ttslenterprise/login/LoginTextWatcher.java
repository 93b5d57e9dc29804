/*
 * Keeps LoginActivity's login button in step with its phone and password fields, copying both
 * texts into the static loginPhone and loginPassword after every edit.
 */
package com.welvitec.ttslenterprise.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.welvitec.ttslenterprise.util.StringUtils;

class LoginTextWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginTextWatcher(LoginActivity activity) {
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
		// Both fields are read on each change. The button enables only for a phone that passes
		// isPhoneNumber together with a non-empty password of any length.
		LoginActivity.loginPhone = activity.phoneInput.getText().toString();
		LoginActivity.loginPassword = activity.passwordInput.getText().toString();
		if (TextUtils.isEmpty(LoginActivity.loginPhone)
				|| !StringUtils.isPhoneNumber(LoginActivity.loginPhone)
				|| TextUtils.isEmpty(LoginActivity.loginPassword)) {
			activity.loginButton.setEnabled(false);
		} else {
			activity.loginButton.setEnabled(true);
		}
	}

}
