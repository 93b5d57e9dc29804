/*
 * Click handler for one bill row. It opens the detail screen through MyBillDetailActivity.start
 * with the bill's oid and the holder's position, read at click time, and uses the list screen's
 * hosting activity.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.view.View;

import com.welvitec.ttslenterprise.bean.MyBillBean;
import com.welvitec.ttslenterprise.util.ViewHolder;

class BillItemClickListener implements View.OnClickListener {

    final BillListAdapter adapter;
    final MyBillBean bean;
    final ViewHolder holder;

    BillItemClickListener(BillListAdapter adapter, MyBillBean bean, ViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        MyBillDetailActivity.start(adapter.activity.activity, bean.getOid(), holder.getPosition());
    }
}
