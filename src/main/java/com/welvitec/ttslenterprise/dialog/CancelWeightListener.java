/*
 * Cancel action of NumberPickerDialog: hides the keyboard using the amount field's window token
 * and closes the dialog without calling its listener.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;
import android.widget.EditText;

class CancelWeightListener implements View.OnClickListener {
    final NumberPickerDialog owner;
    final EditText input;

    CancelWeightListener(NumberPickerDialog dialog, EditText editText) {
        owner = dialog;
        input = editText;
    }

    @Override
    public void onClick(View v) {
        owner.inputMethod.hideSoftInputFromWindow(input.getWindowToken(), 0);
        owner.dismiss();
    }
}
