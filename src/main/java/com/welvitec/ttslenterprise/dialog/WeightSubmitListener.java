/*
 * Submit action of NumberPickerDialog. Empty input after trimming shows a toast and keeps the
 * dialog open. Any other text, numeric or not, goes to the listener with the current unit, so "
 * 12.5 " arrives as "12.5" with 吨 by default. Then the keyboard is hidden and the dialog closes.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;
import android.widget.EditText;

import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;

class WeightSubmitListener implements View.OnClickListener {
    final NumberPickerDialog owner;
    final EditText input;

    WeightSubmitListener(NumberPickerDialog dialog, EditText editText) {
        owner = dialog;
        input = editText;
    }

    @Override
    public void onClick(View v) {
        String inputText = input.getText().toString().trim();
        if (StringUtils.isEmpty(inputText)) {
            ToastUtils.showShort("请输入货物的重量或体积！");
        } else {

            if (owner.listener != null) {
                owner.listener.onRangeSelect(inputText, owner.unit);
            }
            owner.inputMethod.hideSoftInputFromWindow(input.getWindowToken(), 0);
            owner.dismiss();
        }
    }
}
