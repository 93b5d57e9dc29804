/*
 * Keeps the bill list of MyBillFragment in step with three broadcasts: confirmed receipt, a filed
 * complaint and a stopped transport. Each broadcast names a row by position and order number, and
 * the bill is edited in place only when both agree. The adapter then redraws. The receiver reads
 * and writes the fragment's bills list and adapter directly, so it can only work once those exist,
 * which onCreateView arranges by building them before it registers the receiver.
 */
package com.welvitec.ttslenterprise.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvitec.ttslenterprise.bean.MyBillBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 运单列表更新广播接收器 -- 确认收货、投诉成功、中止运输
 */
class BillBroadcastReceiver extends BroadcastReceiver {

    /**
     * The owner whose bills list and adapter are changed; the receiver keeps no list of its own.
     */
    final MyBillFragment fragment;

    BillBroadcastReceiver(MyBillFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("queren_shouhuo".equals(intent.getAction())) {// 确认收货成功

            int position = intent.getIntExtra("position", -1);
            String billNo = intent.getStringExtra("billNo");
            // -1 is the default when the extra is missing. An index at or past the end is ignored
            // instead of throwing, e.g. position 5 when a refresh has left 5 bills.
            if (position == -1 || position >= fragment.bills.size()) {
                return;
            }
            MyBillBean bill = (MyBillBean) fragment.bills.get(position);
            // After a refresh or reorder the position alone can point at a different bill, so the
            // order id must match too; a missing billNo drops the event.
            if (billNo == null || !billNo.equals(bill.getOid())) {
                return;
            }
            // The end time is stamped locally to the minute, because the list row shows getEtm for
            // finished bills.
            bill.setEtm(new SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .format(new Date()));
            bill.setStatus("3");// 更新为已完成
            fragment.adapter.notifyDataSetChanged();
        } else if ("complain_sucess".equals(intent.getAction())) { // 投诉成功
            int position = intent.getIntExtra("position", -1);
            String billNo = intent.getStringExtra("billNo");
            if (position == -1 || position >= fragment.bills.size()) {
                return;
            }
            MyBillBean bill = (MyBillBean) fragment.bills.get(position);
            if (billNo == null || !billNo.equals(bill.getOid())) {
                return;
            }
            bill.setIscp("1"); // 更新投诉状态
            bill.setIscphr("处理中");
            fragment.adapter.notifyDataSetChanged();
        } else if ("stopbill_sucess".equals(intent.getAction())) { // 中止运输成功
            int position = intent.getIntExtra("position", -1);
            String billNo = intent.getStringExtra("billNo");
            if (position == -1 || position >= fragment.bills.size()) {
                return;
            }
            MyBillBean bill = (MyBillBean) fragment.bills.get(position);
            if (billNo == null || !billNo.equals(bill.getOid())) {
                return;
            }
            bill.setStatus("6");// 中止状态
            bill.setEtm(new SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .format(new Date()));
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
