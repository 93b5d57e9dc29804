/*
 * Broadcasts EVALUATION_OK_REFRESH_LIST, the action CarListActivity's receiver listens for. The
 * broadcast carries position and vid from the owning activity's intent and the selected id as a
 * string.
 */
package com.welvitec.ttslenterprise.carlist;

import android.content.Intent;

import com.welvitec.ttslenterprise.util.OnSelectListener;

class EvaluationBroadcaster implements OnSelectListener {
    final RecommendCallClickListener owner;
    EvaluationBroadcaster(RecommendCallClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onSelect(int selectId) {
        Intent intent = new Intent("EVALUATION_OK_REFRESH_LIST");
        // position is -1 when the launching intent lacks it.
        intent.putExtra("position", owner.activity.getIntent().getIntExtra("position", -1));
        intent.putExtra("vid", owner.activity.getIntent().getStringExtra("vid"));
        intent.putExtra("evid", selectId + "");
        owner.activity.sendBroadcast(intent);
    }
}
