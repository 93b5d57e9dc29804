/*
 * Shows or hides a hint view from the length of the watched text. Only afterTextChanged acts; the
 * other two callbacks exist because the interface requires them.
 */
package com.welvitec.ttslenterprise.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * The hint lies over the empty content box: it shows while the box is empty and hides once
 * something is typed (the complain, rating and stop dialogs' content boxes).
 */
class ContentHintWatcher implements TextWatcher {
    final TextView hint;

    ContentHintWatcher(TextView hint) {
        this.hint = hint;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This also runs when the text is set in code, so clearing the box with setText("") brings
        // the hint back.
        hint.setVisibility(editable.length() == 0 ? View.VISIBLE : View.GONE);
    }
}
