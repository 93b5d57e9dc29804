/*
 * Adapts the dialog's complaint callback to CarUseRecordDetailActivity.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.welvitec.ttslenterprise.dialog.OnComplaintListener;

/**
 * Forwards the complaint text from the dialog unchanged to submitComplaint.
 */
class CarUseComplaintListener implements OnComplaintListener {
    final CarUseRecordDetailActivity activity;

    CarUseComplaintListener(CarUseRecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplaintSubmitted(String text) {
        // The text is not checked or trimmed here; any check happens in submitComplaint.
        activity.submitComplaint(text);
    }
}
