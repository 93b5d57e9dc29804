/*
 * When run, plays PushAnimationActivity's shared animationSet on imageTwo and makes that image
 * visible, which reveals the second image of the push animation.
 */
package com.welvitec.ttslenterprise.publishgoods;

import android.view.View;

class ShowSecondViewRunnable implements Runnable {
    final PushAnimationActivity activity;

    ShowSecondViewRunnable(PushAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.imageTwo.startAnimation(activity.animationSet);
        activity.imageTwo.setVisibility(View.VISIBLE);
    }
}
