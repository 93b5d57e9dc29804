/*
 * Hooks RegisterActivity's fields to its submit-state check. Only afterTextChanged acts, so the
 * check always sees the text as it stands after the edit.
 */
package com.welvitec.ttslenterprise.register;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the form's submit button on each change of the password or verify code field.
 */
class FormTextWatcher implements TextWatcher {
	final RegisterActivity activity;

	FormTextWatcher(RegisterActivity activity) {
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
		activity.updateSubmitState();
	}

}
