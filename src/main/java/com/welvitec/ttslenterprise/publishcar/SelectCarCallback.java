package com.welvitec.ttslenterprise.publishcar;

import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

/**
 * 选择车辆回调
 *
 */
class SelectCarCallback implements OnConfirmListener {

    final SelectCarClickListener holder;

    SelectCarCallback(SelectCarClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onConfirm() {
        // Confirming hands the bean to SelectCarActivity, which sets RESULT_OK and finishes.
        holder.adapter.activity.returnSelectedCar(holder.bean);
    }

}
