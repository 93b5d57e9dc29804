/*
 * Passes the text entered in the complaint dialog unchanged to
 * MyBillDetailActivity.submitComplaint.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.welvitec.ttslenterprise.dialog.OnComplaintListener;

class InputForwardCallback implements OnComplaintListener {

    final MyBillDetailActivity activity;

    InputForwardCallback(MyBillDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplaintSubmitted(String complaint) {
        activity.submitComplaint(complaint);
    }
}
