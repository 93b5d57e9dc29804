/*
 * Confirm handler that returns the vehicle held by its click listener to SelectCarActivity, which
 * sends it back and closes.
 */
package com.welvitec.ttslenterprise.publishcar;

import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

/**
 * 选择车辆回调
 *
 */
class SelectCarCallback implements OnConfirmListener {

    final SelectCarClickListener clickListener;

    SelectCarCallback(SelectCarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        clickListener.adapter.activity.returnSelectedCar(clickListener.bean);
    }

}
