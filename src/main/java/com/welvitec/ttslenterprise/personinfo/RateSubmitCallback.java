package com.welvitec.ttslenterprise.personinfo;

import com.welvitec.ttslenterprise.dialog.OnRatingSelectedListener;

class RateSubmitCallback implements OnRatingSelectedListener {

    /**
     * Holds the RateDialogCallback. activity.activity is the detail screen.
     */
    final RateDialogCallback activity;

    RateSubmitCallback(RateDialogCallback activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingSelected(int rating, String content) {
        activity.activity.confirmReceipt(rating, content);
    }
}
