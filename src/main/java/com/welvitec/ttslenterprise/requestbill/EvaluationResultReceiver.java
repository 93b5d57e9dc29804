/*
 * Broadcast receiver that copies a new evaluation id into one row of the goods-matching list after
 * an evaluation succeeds. The row is picked by list position and checked by request id.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvitec.ttslenterprise.bean.MatchGoodsBean;

class EvaluationResultReceiver extends BroadcastReceiver {
    private final MatchGoodsActivity activity;

    EvaluationResultReceiver(MatchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        /**
         * 接收评价成功后的广播
         */
        if ("EVALUATION_OK_REFRESH_LIST".equals(intent.getAction())) {
            String rqid = intent.getStringExtra("rqid");
            // A missing position defaults to -1, which the check below rejects.
            int position = intent.getIntExtra("position", -1);
            // 检查positon, 若合法则刷新listview
            if (position != -1
                    & !activity.goodsList.isEmpty()
                    & position < activity.goodsList.size()) {
                // The size check above keeps this index in range. An empty list fails that check
                // before any get.
                MatchGoodsBean bean = (MatchGoodsBean) activity.goodsList.get(position);
                // The request id must also match, so a position that now points at another row
                // changes nothing. For example, position 2 with rqid A updates only if row 2's
                // rqid is A.
                if (rqid != null && rqid.equals(bean.getRqid())) {
                    bean.setEvid(intent.getStringExtra("evid"));
                    activity.adapter.notifyDataSetChanged();
                }
            }


        }
    }
}
