/*
 * Closes the StopReasonDialog on a cancel click without calling its reason listener.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;

class StopCancelListener implements View.OnClickListener {
    final StopReasonDialog owner;
    StopCancelListener(StopReasonDialog dialog){
        owner = dialog;
    }
    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
