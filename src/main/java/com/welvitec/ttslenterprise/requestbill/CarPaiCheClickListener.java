/*
 * Dispatch-button handler for a matched vehicle row. It opens PaiCheActivity with the row's
 * position, display name, route, identifiers and bill number, then closes the matching screen.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.view.View;

import com.welvitec.ttslenterprise.bean.MatchCarsBean;
import com.welvitec.ttslenterprise.util.ViewHolder;

class CarPaiCheClickListener implements android.view.View.OnClickListener {
    private final MatchCarsAdapter adapter;

    private final ViewHolder holder;

    private final MatchCarsBean item;

    CarPaiCheClickListener(MatchCarsAdapter adapter, ViewHolder holder, MatchCarsBean item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        PaiCheActivity.start(adapter.activity.activity,
                holder.getPosition(),
                item.getCn() + "-" + item.getVno(),
                adapter.activity.fromPlace,
                adapter.activity.toPlace,
                item.getTp(),
                item.getId(),
                adapter.activity.billNo,
                item.getDid(),
                item.getVid());
        // Finishing after the start removes the matching screen from the back stack, so Back from
        // dispatch does not return to it.
        adapter.activity.finish();
    }
}
