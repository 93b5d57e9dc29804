/*
 * Row click listener of WaiXieCarAdapter. It opens FamiliarCarDetailsActivity for the row's bean,
 * passing the bean's vid and did values and the row position, and uses owner.owner.activity as the
 * starting context.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.view.View;

import com.welvitec.ttslenterprise.bean.WaiXieCarBean;
import com.welvitec.ttslenterprise.util.ViewHolder;

class CarDetailClickListener implements View.OnClickListener {

    final WaiXieCarAdapter owner;

    final WaiXieCarBean bean;

    final ViewHolder holder;

    CarDetailClickListener(WaiXieCarAdapter owner, WaiXieCarBean bean, ViewHolder holder) {
        this.owner = owner;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FamiliarCarDetailsActivity.start(owner.owner.activity,
                bean.getVid(), bean.getDid(), holder.getPosition());
    }
}
