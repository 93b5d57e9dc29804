/*
 * Connects the rating dialog to CarUseRecordDetailActivity: each rating the user picks goes
 * straight to the activity, which does the submitting.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.welvitec.ttslenterprise.dialog.OnRatingSelectedListener;

/**
 * Passes a chosen rating to submitReview, with the order switched to text first, then number.
 */
class CarUseReviewListener implements OnRatingSelectedListener {
    final CarUseRecordDetailActivity activity;

    CarUseReviewListener(CarUseRecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingSelected(int num, String text) {
        activity.submitReview(text, num);
    }
}
