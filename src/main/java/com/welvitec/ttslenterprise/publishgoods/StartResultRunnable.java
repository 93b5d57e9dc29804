/*
 * When run, copies the type, id, idascii, count, fc and tc extras from the intent that opened
 * PushAnimationActivity into a new intent for PushResultActivity. It then starts that activity and
 * finishes the animation screen, so the values pass through unchanged.
 */
package com.welvitec.ttslenterprise.publishgoods;

import android.content.Intent;

class StartResultRunnable implements Runnable {
    final PushAnimationActivity activity;

    StartResultRunnable(PushAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // Any extra that is missing comes back null and is forwarded as null.
        String type = activity.getIntent().getStringExtra("type");
        String id = activity.getIntent().getStringExtra("id");
        String idascii = activity.getIntent().getStringExtra("idascii");
        String count = activity.getIntent().getStringExtra("count");
        String fc = activity.getIntent().getStringExtra("fc");
        String tc = activity.getIntent().getStringExtra("tc");

        activity.startActivity(new Intent(activity.activity, PushResultActivity.class)
                .putExtra("type", type)
                .putExtra("id", id)
                .putExtra("idascii", idascii)
                .putExtra("count", count)
                .putExtra("fc", fc)
                .putExtra("tc", tc));
        // Finishing removes the animation screen from the back stack, so pressing Back on the
        // result screen skips it.
        activity.finish();

    }
}
