/*
 * Validates the stop reason on submit. Text that is empty after trimming shows a toast prompt and
 * leaves the dialog open. Otherwise the dialog closes and, if a listener is set, it receives the
 * trimmed text.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;
import android.widget.TextView;

import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;

class StopSubmitListener implements View.OnClickListener {
    final StopReasonDialog owner;
    final TextView input;
    StopSubmitListener(StopReasonDialog dialog, TextView input){
        owner = dialog;
        this.input = input;
    }
    @Override
    public void onClick(View v) {
        // Trimming before the check means text made only of spaces is treated the same as an empty
        // field.
        if(StringUtils.isEmpty(input.getText().toString().trim())){
            ToastUtils.showLong("请输入中止原因！");
        } else{
            // Dismissal happens only on the accepted path, so the user can correct the input after
            // a rejection.
            owner.dismiss();
            if(owner.listener != null){
                owner.listener.onReasonSubmitted(input.getText().toString().trim());
            }
        } //end if else
    }
}
