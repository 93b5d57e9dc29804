/*
 * Row click listener of CarUseRecordAdapter. It opens CarUseRecordDetailActivity for the clicked
 * record's oid and passes the row position, which is read from the holder at click time rather
 * than at bind time.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.view.View;

import com.welvitec.ttslenterprise.bean.CarUseRecordBean;
import com.welvitec.ttslenterprise.util.ViewHolder;

class CarUseRecordItemClickListener implements View.OnClickListener {

    final CarUseRecordAdapter owner;

    final CarUseRecordBean bean;

    final ViewHolder holder;

    CarUseRecordItemClickListener(CarUseRecordAdapter owner, CarUseRecordBean bean, ViewHolder holder) {
        this.owner = owner;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CarUseRecordDetailActivity.start(owner.activity.activity,
                bean.getOid(), holder.getPosition());
    }
}
