/*
 * Click listener for one goods row that opens GoodsDetailsActivity from the adapter's fragment's
 * activity, passing the goods' rqid, tp and row position.
 */
package com.welvitec.ttslenterprise.main;

import android.view.View;

import com.welvitec.ttslenterprise.bean.GoodsBean;
import com.welvitec.ttslenterprise.goodslist.GoodsDetailsActivity;
import com.welvitec.ttslenterprise.util.ViewHolder;

class GoodsClickListener implements View.OnClickListener {
    final GoodsListAdapter parent;
    final GoodsBean goods;
    final ViewHolder holder;

    GoodsClickListener(GoodsListAdapter parent, GoodsBean goods, ViewHolder holder) {
        this.parent = parent;
        this.goods = goods;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read from the holder when the click happens, not when the listener was
        // built.
        GoodsDetailsActivity.start(parent.fragment.activity, goods.getRqid(), goods.getTp(), holder.getPosition());
    }
}
