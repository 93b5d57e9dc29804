/*
 * Confirm handler for the active-return-route warning: it passes the clicked record to the record
 * activity's returnRecord.
 */
package com.welvitec.ttslenterprise.publishcar;

import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

class CarRouteCancelListener implements OnConfirmListener {

    final CarRecordClickListener parent;

    CarRouteCancelListener(CarRecordClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        parent.parent.activity.returnRecord(parent.bean);
    }
}
