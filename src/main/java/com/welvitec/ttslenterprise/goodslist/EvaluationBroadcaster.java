/*
 * Once the user picks an evaluation, broadcasts EVALUATION_OK_REFRESH_LIST with the list position,
 * rqid and the evaluation id as a string, all taken from the intent that opened
 * GoodsDetailsActivity; GoodsListActivity registers for this action.
 */
package com.welvitec.ttslenterprise.goodslist;

import android.content.Intent;

import com.welvitec.ttslenterprise.util.OnSelectListener;

// OnSelectListener that broadcasts refresh with the chosen evaluation
class EvaluationBroadcaster implements OnSelectListener {
    final GoodsDetailsActivity activity;

    EvaluationBroadcaster(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int evaluationId) {
        Intent intent = new Intent("EVALUATION_OK_REFRESH_LIST");
        // -1 when the details screen was opened without a position extra.
        intent.putExtra("position", activity.getIntent().getIntExtra("position", -1));
        intent.putExtra("rqid", activity.getIntent().getStringExtra("rqid"));
        intent.putExtra("evid", evaluationId + "");
        activity.sendBroadcast(intent);
    }
}
