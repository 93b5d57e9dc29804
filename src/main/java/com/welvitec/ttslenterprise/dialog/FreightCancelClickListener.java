/*
 * Closes FreightInputDialog on cancel, first hiding the keyboard through the dialog's input field;
 * the confirm listener is not called.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;

class FreightCancelClickListener implements View.OnClickListener {
    final FreightInputDialog owner;

    FreightCancelClickListener(FreightInputDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.inputMethod.hideSoftInputFromWindow(owner.input.getWindowToken(), 0);
        owner.dismiss();
    }
}
