/*
 * Applies an evaluation result broadcast to one goods row that is already loaded, so the list
 * changes in place without a new request. The network-state action is accepted but does nothing.
 */
package com.welvitec.ttslenterprise.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.bean.GoodsBean;

class GoodsEvaluationReceiver extends BroadcastReceiver {
    final GoodsListFragment fragment;

    GoodsEvaluationReceiver(GoodsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("EVALUATION_OK_REFRESH_LIST".equals(intent.getAction())) {
            String rqid = intent.getStringExtra("rqid");
            int position = intent.getIntExtra("position", -1);
            // The position extra defaults to -1 when missing, and it must fall inside the current
            // list, which may have been reloaded since the row was opened.
            if (position != -1 && !fragment.goodsList.isEmpty() && position < fragment.goodsList.size()) {
                GoodsBean goodsBean = (GoodsBean) fragment.goodsList.get(position);
                // Requiring a matching rqid keeps the evid off a different item that now sits at
                // the same position.
                if (!TextUtils.isEmpty(rqid) && rqid.equals(goodsBean.getRqid())) {
                    goodsBean.setEvid(intent.getStringExtra("evid"));
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        } else if (BroadcastBean.NET_STATE_CHANGED.equals(intent.getAction())) {
        }
    }
}
