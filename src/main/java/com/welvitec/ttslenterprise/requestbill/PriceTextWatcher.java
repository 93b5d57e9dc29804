/*
 * Gates PaiCheActivity's submitView on the price field, re-checked after every edit.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The submit button is on only while a price is typed, since submitting parses it as a number.
 */
class PriceTextWatcher implements TextWatcher {
    final PaiCheActivity activity;

    PriceTextWatcher(PaiCheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimming first means a field holding only spaces counts as empty and keeps the button
        // off.
        activity.submitView.setEnabled(!TextUtils.isEmpty(editable.toString().trim()));
    }
}
