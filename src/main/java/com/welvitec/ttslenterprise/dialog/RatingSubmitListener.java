/*
 * On submit, closes the RatingDialog and then, if a listener is set, reports the stored rating and
 * the comment text with surrounding whitespace trimmed, possibly empty.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;
import android.widget.TextView;

class RatingSubmitListener implements View.OnClickListener {
    final RatingDialog owner;
    final TextView input;
    RatingSubmitListener(RatingDialog dialog, TextView input){
        owner = dialog;
        this.input = input;
    }
    @Override
    public void onClick(View v) {
        owner.dismiss();
        if(owner.listener != null){
            owner.listener.onRatingSelected(owner.rating, input.getText().toString().trim());
        }
    }
}
