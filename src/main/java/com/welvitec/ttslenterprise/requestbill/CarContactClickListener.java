/*
 * Click handler for a matched vehicle's contact button. It starts a reviewed call to the row's
 * phone number through AppUtils.callWithReview.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.view.View;

import com.welvitec.ttslenterprise.bean.MatchCarsBean;
import com.welvitec.ttslenterprise.util.AppUtils;

class CarContactClickListener implements android.view.View.OnClickListener {
    /**
     * Package-visible so that CarEvidenceCallback can reach the row bean and the owning activity
     * through this listener.
     */
    final MatchCarsAdapter adapter;

    final MatchCarsBean item;

    CarContactClickListener(MatchCarsAdapter adapter, MatchCarsBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * The display text joins cn and p with a full-width colon, for example cn A and p 123 give
     * A：123. Both callbacks get this listener as their parent.
     */
    @Override
    public void onClick(View view) {
        // 联系车主
        AppUtils.callWithReview(adapter.activity.activity,
                item.getId(),
                item.getTp(),
                adapter.activity.billNo,
                "2",
                "1",
                "联系车主",
                item.getCn() + "：" + item.getP(),
                item.getP(),
                new CarContactCallback(this),
                new CarEvidenceCallback(this));

    }
}
