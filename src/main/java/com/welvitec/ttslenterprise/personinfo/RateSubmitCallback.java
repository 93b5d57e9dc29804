/*
 * Forwards the rating and comment chosen in the rating dialog to
 * MyBillDetailActivity.confirmReceipt, reaching the activity through the RateDialogCallback that
 * created it.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.welvitec.ttslenterprise.dialog.OnRatingSelectedListener;

class RateSubmitCallback implements OnRatingSelectedListener {

    /**
     * Holds the RateDialogCallback. dialogCallback.activity is the detail screen.
     */
    final RateDialogCallback dialogCallback;

    RateSubmitCallback(RateDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onRatingSelected(int rating, String content) {
        dialogCallback.activity.confirmReceipt(rating, content);
    }
}
