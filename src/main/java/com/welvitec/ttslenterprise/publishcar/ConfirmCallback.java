/*
 * Confirm handler for the still-dispatched warning in SelectCarClickListener: on confirm, the
 * captured car is passed to the activity's returnSelectedCar.
 */
package com.welvitec.ttslenterprise.publishcar;

import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

class ConfirmCallback implements OnConfirmListener {
    final SelectCarClickListener clickListener;

    ConfirmCallback(SelectCarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        clickListener.adapter.activity.returnSelectedCar(clickListener.bean);
    }
}
