/*
 * Confirm handler for the still-dispatched warning: it hands the clicked record to the record
 * activity's returnRecord.
 */
package com.welvitec.ttslenterprise.publishcar;

import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

class CarOrderConfirmListener implements OnConfirmListener {

    final CarRecordClickListener parent;

    CarOrderConfirmListener(CarRecordClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        parent.parent.activity.returnRecord(parent.bean);
    }
}
