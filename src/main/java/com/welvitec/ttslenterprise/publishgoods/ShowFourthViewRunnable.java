/*
 * When run, plays PushAnimationActivity's shared animationSet on imageFour and makes that image
 * visible, which reveals the fourth image of the push animation.
 */
package com.welvitec.ttslenterprise.publishgoods;

import android.view.View;

class ShowFourthViewRunnable implements Runnable {
    final PushAnimationActivity activity;

    ShowFourthViewRunnable(PushAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.imageFour.startAnimation(activity.animationSet);
        activity.imageFour.setVisibility(View.VISIBLE);
    }
}
