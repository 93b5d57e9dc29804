/*
 * Handles a tap on the 方 option of NumberPickerDialog: it records 方 as the dialog's unit, which
 * WeightSubmitListener later hands to the listener, and marks the tapped view as chosen.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;

class FangUnitClickListener implements View.OnClickListener {
    final NumberPickerDialog owner;
    final TextView selected;
    final TextView other;

    FangUnitClickListener(NumberPickerDialog dialog, TextView selected, TextView other) {
        owner = dialog;
        this.selected = selected;
        this.other = other;
    }

    @Override
    public void onClick(View v) {
        owner.unit = "方";

        // NumberPickerDialog passes the 方 view as selected and the 吨 view as other, so the tapped
        // one turns white on blue_bg.
        selected.setTextColor(owner.activity.getResources().getColor(R.color.white));
        selected.setBackgroundColor(owner.activity.getResources().getColor(R.color.blue_bg));
        other.setTextColor(owner.activity.getResources().getColor(R.color.light_black_three));
        other.setBackgroundColor(owner.activity.getResources().getColor(R.color.white));
    }
}
