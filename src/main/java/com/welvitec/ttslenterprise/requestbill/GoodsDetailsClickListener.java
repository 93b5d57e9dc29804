/*
 * Row-tap handler for the goods-matching list. It opens GoodsDetailsActivity with the row's rqid,
 * tp value and holder position.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.view.View;

import com.welvitec.ttslenterprise.bean.MatchGoodsBean;
import com.welvitec.ttslenterprise.goodslist.GoodsDetailsActivity;
import com.welvitec.ttslenterprise.util.ViewHolder;

class GoodsDetailsClickListener implements android.view.View.OnClickListener {
    private final MatchGoodsAdapter adapter;

    private final MatchGoodsBean bean;
    private final ViewHolder holder;

    GoodsDetailsClickListener(MatchGoodsAdapter adapter, MatchGoodsBean bean, ViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Unlike the dispatch path, this leaves the matching screen open beneath the details
        // screen.
        GoodsDetailsActivity.start(adapter.activity.activity,
                bean.getRqid(),
                bean.getTp(),
                holder.getPosition());
    }
}
