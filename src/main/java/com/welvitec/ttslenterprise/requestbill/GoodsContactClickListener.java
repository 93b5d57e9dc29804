/*
 * Click handler for a matched goods row's contact button. It starts a reviewed call to the row's
 * phone number through AppUtils.callWithReview.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.view.View;

import com.welvitec.ttslenterprise.bean.MatchGoodsBean;
import com.welvitec.ttslenterprise.util.AppUtils;

class GoodsContactClickListener implements android.view.View.OnClickListener {
    /**
     * Package-visible so that GoodsEvidenceCallback can reach the row bean and the owning activity
     * through this listener.
     */
    final MatchGoodsAdapter adapter;

    final MatchGoodsBean bean;

    GoodsContactClickListener(MatchGoodsAdapter adapter, MatchGoodsBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    /**
     * Unlike the vehicle contact, this passes rqid as the id and "1" where the vehicle path passes
     * "2". Both callbacks keep this listener as their parent.
     */
    @Override
    public void onClick(View view) {
        // 联系货主
        AppUtils.callWithReview(adapter.activity.activity,
                bean.getRqid(),
                bean.getTp(),
                adapter.activity.billNo,
                "1",
                "1",
                "联系货主",
                bean.getCn() + "：" + bean.getP(),
                bean.getP(),
                new GoodsContactCallback(this),
                new GoodsEvidenceCallback(this));
    }
}
