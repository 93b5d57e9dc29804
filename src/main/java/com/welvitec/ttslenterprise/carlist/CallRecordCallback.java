/*
 * Success callback that CallConfirmListener gives to the call-record request; its onSuccess does
 * nothing, so a recorded call triggers no follow-up.
 */
package com.welvitec.ttslenterprise.carlist;

import com.welvitec.ttslenterprise.util.OnSuccessListener;

class CallRecordCallback implements OnSuccessListener {
    final CallConfirmListener parent;

    CallRecordCallback(CallConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
    }
}
