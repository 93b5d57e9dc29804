/*
 * Opens the detail screen for one row of OldBillAdapter, passing the bill's order id and the row's
 * position.
 */
package com.welvitec.ttslenterprise.main;

import android.view.View;

import com.welvitec.ttslenterprise.bean.MyBillBean;
import com.welvitec.ttslenterprise.personinfo.MyBillDetailActivity;
import com.welvitec.ttslenterprise.util.ViewHolder;

class OldBillClickListener implements View.OnClickListener {

    final OldBillAdapter adapter;
    final MyBillBean bill;
    final ViewHolder holder;

    OldBillClickListener(OldBillAdapter adapter, MyBillBean bill, ViewHolder holder){

        this.adapter = adapter;
        this.bill = bill;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read from the holder at tap time; the activity comes from the
        // BillListFragment that owns the adapter.
        MyBillDetailActivity.start(adapter.fragment.activity, bill.getOid(), holder.getPosition());
    }
}
