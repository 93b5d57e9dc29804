package com.welvitec.ttslenterprise.dialog;

import android.view.View;

import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;

/**
 * An empty input shows a toast and a value under 1000 or of more than nine digits (too long for
 * an int) shows the range toast. Otherwise the listener gets the trimmed text, the keyboard is
 * hidden and the dialog closes.
 */
class FreightSubmitClickListener implements View.OnClickListener {
    final FreightInputDialog owner;

    FreightSubmitClickListener(FreightInputDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View view) {
        String inputText = owner.input.getText().toString().trim();
        if (StringUtils.isEmpty(inputText)) {
            ToastUtils.showShort("请输入价格！");
        } else if(inputText.length() > 9 || Integer.parseInt(inputText) < 1000){
            ToastUtils.showShort("请输入合理的价格（范围：1000 ~ 99999）");
        } else {
            // The listener runs before dismiss.
            if (owner.listener != null) {
                owner.listener.onInputConfirmed(inputText);
            }
            owner.inputMethod.hideSoftInputFromWindow(owner.input.getWindowToken(), 0);
            owner.dismiss();
        }
    }
}
