/*
 * When the confirmation is accepted, opens a RatingDialog titled 评价对方 over the detail screen's
 * hosting activity and sends the chosen rating to RateSubmitCallback.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.welvitec.ttslenterprise.dialog.OnConfirmListener;
import com.welvitec.ttslenterprise.dialog.RatingDialog;

class RateDialogCallback implements OnConfirmListener {

    final MyBillDetailActivity activity;

    RateDialogCallback(MyBillDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        RatingDialog ratingDialog = new RatingDialog(activity.activity,
                "评价对方", true);
        ratingDialog.setListener(new RateSubmitCallback(this));
        ratingDialog.show();
    }
}
