/*
 * Updates one row of BillListFragment.items in place when a broadcast reports a bill as received,
 * complained about or stopped, then redraws the list. Each broadcast carries the row's "position"
 * and "billNo". The row changes only if the position is inside the list and that row's getOid
 * equals billNo, so a position that now points at a different bill changes nothing.
 */
package com.welvitec.ttslenterprise.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvitec.ttslenterprise.bean.MyBillBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 运单状态变化广播接收器
 */
class BillStatusReceiver extends BroadcastReceiver {

    /**
     * Fragment whose items list and adapter are edited.
     */
    final BillListFragment fragment;

    BillStatusReceiver(BillListFragment billListFragment) {
        fragment = billListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("queren_shouhuo".equals(intent.getAction())) {
            // 确认收货成功
            int position = intent.getIntExtra("position", -1);
            String billNo = intent.getStringExtra("billNo");
            // A missing position extra defaults to -1 and is ignored; so is an index past the end,
            // such as position 5 when the list has 3 rows.
            if (position != -1 && position < fragment.items.size()) {
                MyBillBean mBill = (MyBillBean) fragment.items.get(position);
                if ((billNo != null) && billNo.equals(mBill.getOid())) {
                    // Receipt sets the end time to the current device time at minute precision and
                    // sets status "3".
                    mBill.setEtm(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                    mBill.setStatus("3");
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        } else if ("complain_sucess".equals(intent.getAction())) {
            // 投诉成功
            int position = intent.getIntExtra("position", -1);
            String billNo = intent.getStringExtra("billNo");
            if (position != -1 && position < fragment.items.size()) {
                MyBillBean mBill = (MyBillBean) fragment.items.get(position);
                if ((billNo != null) && billNo.equals(mBill.getOid())) {
                    // A complaint sets the complaint flag to "1" and the handling label to 处理中 on
                    // the local row only.
                    mBill.setIscp("1");
                    mBill.setIscphr("处理中");
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        } else if ("stopbill_sucess".equals(intent.getAction())) {
            // 终止运单成功
            int position = intent.getIntExtra("position", -1);
            String billNo = intent.getStringExtra("billNo");
            if (position != -1 && position < fragment.items.size()) {
                MyBillBean mBill = (MyBillBean) fragment.items.get(position);
                if ((billNo != null) && billNo.equals(mBill.getOid())) {
                    // Stopping a bill sets status "6" and stamps the end time the same way a
                    // receipt does.
                    mBill.setStatus("6");
                    mBill.setEtm(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }

    }
}
