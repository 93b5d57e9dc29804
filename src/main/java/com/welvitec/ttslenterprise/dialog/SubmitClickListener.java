/*
 * Validates a ComplainDialog complaint on submit. Text that is empty after trimming shows a toast
 * prompt and keeps the dialog open. Otherwise the dialog is dismissed and the listener, if set,
 * receives the trimmed text.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;
import android.widget.TextView;

import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;

class SubmitClickListener implements View.OnClickListener {
    final ComplainDialog owner;
    final TextView input;
    SubmitClickListener(ComplainDialog dialog, TextView input){
        owner = dialog;
        this.input = input;
    }
    @Override
    public void onClick(View v) {
        // Whitespace is trimmed before the emptiness check, so a field containing only spaces is
        // rejected.
        if(StringUtils.isEmpty(input.getText().toString().trim())){
            ToastUtils.showLong("请输入投诉原因！");
        } else{
            // The dialog closes before the callback, so the listener runs with the dialog already
            // dismissed.
            owner.dismiss();
            if(owner.listener != null){
                owner.listener.onComplaintSubmitted(input.getText().toString().trim());
            } //end if
        } //end if else
    }
}
