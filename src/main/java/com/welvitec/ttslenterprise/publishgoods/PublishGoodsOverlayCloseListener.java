/*
 * Hides the publish-goods guide overlay on click and saves the choice in user preferences, so the
 * guide flag stays off after this tap.
 */
package com.welvitec.ttslenterprise.publishgoods;

import android.view.View;

import com.welvitec.ttslenterprise.application.UserPreferences;

/** 关闭发货界面的引导层 */

class PublishGoodsOverlayCloseListener implements View.OnClickListener {

    final PublishGoodsActivity activity;

    PublishGoodsOverlayCloseListener(PublishGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserPreferences.getInstance().setShowGoodsGuide(false);
        activity.guideLayout.setVisibility(View.GONE);
    }
}
