/*
 * Selects the three-star row of a RatingDialog. A click resets all five radio images, stores 3 as
 * the rating and marks only the three-star image. It writes the same rating field as the other
 * four star listeners, so the last click decides what is submitted.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;
import android.widget.ImageView;

import com.welvitec.ttslenterprise.R;

class ThreeStarClickListener implements View.OnClickListener {
    final RatingDialog owner;
    final ImageView img_five;
    final ImageView img_four;
    final ImageView img_three;
    final ImageView img_two;
    final ImageView img_one;
    ThreeStarClickListener(RatingDialog dialog, ImageView img_five, ImageView img_four, ImageView img_three,
                          ImageView img_two, ImageView img_one){
        owner = dialog;
        this.img_five = img_five;
        this.img_four = img_four;
        this.img_three = img_three;
        this.img_two = img_two;
        this.img_one = img_one;
    }
    @Override
    public void onClick(View v) {
        // Clearing every image first keeps only one row marked, whichever was selected before.
        owner.resetImages(img_five, img_four, img_three, img_two, img_one);
        owner.rating = 3;
        img_three.setImageResource(R.mipmap.radio_btn_select);
    }
}
