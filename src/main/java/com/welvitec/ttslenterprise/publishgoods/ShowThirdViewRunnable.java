/*
 * When run, plays PushAnimationActivity's shared animationSet on imageThree and makes that image
 * visible, which reveals the third image of the push animation.
 */
package com.welvitec.ttslenterprise.publishgoods;

import android.view.View;

class ShowThirdViewRunnable implements Runnable {
    final PushAnimationActivity activity;

    ShowThirdViewRunnable(PushAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.imageThree.startAnimation(activity.animationSet);
        activity.imageThree.setVisibility(View.VISIBLE);
    }
}
