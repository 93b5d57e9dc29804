/*
 * Passes the reason string from the stop-reason dialog unchanged to
 * MyBillDetailActivity.stopCooperation, and keeps no state besides that activity.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.welvitec.ttslenterprise.dialog.OnStopReasonListener;

class MessageForwardCallback implements OnStopReasonListener {

    final MyBillDetailActivity activity;

    MessageForwardCallback(MyBillDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReasonSubmitted(String reason) {
        activity.stopCooperation(reason);
    }
}
