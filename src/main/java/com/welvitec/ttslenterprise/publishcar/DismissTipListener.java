/*
 * On click, hides the publish screen's guide layout and stores false for the show-car-guide
 * preference, so the choice is kept beyond this screen.
 */
package com.welvitec.ttslenterprise.publishcar;

import android.view.View;

import com.welvitec.ttslenterprise.application.UserPreferences;

class DismissTipListener implements View.OnClickListener {

    final PublishCarActivity activity;

    DismissTipListener(PublishCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.guideLayout.setVisibility(View.GONE);
        UserPreferences.getInstance().setShowCarGuide(false);
    }
}
