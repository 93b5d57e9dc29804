/*
 * When run, plays PushAnimationActivity's shared animationSet on imageOne and makes that image
 * visible, which reveals the first image of the push animation.
 */
package com.welvitec.ttslenterprise.publishgoods;

import android.view.View;

class ShowFirstViewRunnable implements Runnable {
    final PushAnimationActivity activity;

    ShowFirstViewRunnable(PushAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.imageOne.startAnimation(activity.animationSet);
        activity.imageOne.setVisibility(View.VISIBLE);
    }
}
