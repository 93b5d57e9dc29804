/*
 * Binds a bill to a row for BillListFragment with the same fields and status rules as
 * MyBillAdapter: ship number, price, both cities and start time, then a status image and an
 * end-time line for finished or stopped bills. Each bind sets a fresh OldBillClickListener on the
 * row's root view, so a reused row opens the bill it was last bound to.
 */
package com.welvitec.ttslenterprise.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.MyBillBean;
import com.welvitec.ttslenterprise.util.BaseListAdapter;
import com.welvitec.ttslenterprise.util.ViewHolder;

import java.util.List;

class OldBillAdapter extends BaseListAdapter {

    /**
     * The click listener reads this fragment's activity to start the detail screen.
     */
    final BillListFragment fragment;

    public OldBillAdapter(BillListFragment fragment, Context context, List infos, int layoutID) {
        super(context, infos, layoutID);
        this.fragment = fragment;
    }


    @Override
    public void bindView(ViewHolder holder, Object item) {
        bindBill(holder, (MyBillBean) item);
    }

    public void bindBill(ViewHolder holder, MyBillBean bill) {

        TextView shipNO_tv = holder.getView(R.id.tv_billNo);
        TextView money_tv = holder.getView(R.id.tv_price);
        TextView cityOfLoading_tv = holder.getView(R.id.tv_zhuang);
        TextView cityOfArrival_tv = holder.getView(R.id.tv_xie);
        TextView startTime_tv = holder.getView(R.id.tv_start_time);
        LinearLayout linear_end_time = holder.getView(R.id.linear_end_time);
        TextView end_timeTv = holder.getView(R.id.tv_end_time_hint);// 根据不同的订单状态显示不同的时间
        TextView endTime_tv = holder.getView(R.id.tv_end_time);// 根据不同的订单状态显示不同的时间
        ImageView img_status = holder.getView(R.id.img_status);
        shipNO_tv.setText(bill.getShipno());
        money_tv.setText(bill.getPrc());
        cityOfLoading_tv.setText(bill.getFc());
        cityOfArrival_tv.setText(bill.getTc());
        startTime_tv.setText(bill.getStm());
        String status = bill.getStatus();
        // Codes 1, 2 and 7 mean unfinished and hide the end time, 3 shows the completion time, and
        // 4, 5 and 6 show the stop time. Any other code leaves both the image and the end-time row
        // untouched.
        if ("1".equals(status) || "2".equals(status) || "7".equals(status)) {
            linear_end_time.setVisibility(View.GONE);
            img_status.setImageResource(R.mipmap.mybill_uncomplete);
            linear_end_time.setVisibility(View.GONE);
        } else if ("3".equals(status)) {
            img_status.setImageResource(R.mipmap.mybill_complete);
            linear_end_time.setVisibility(View.VISIBLE);
            end_timeTv.setText("完成时间");
            // The completion and stop labels both show etm, the bean's single end-time field.
            endTime_tv.setText(bill.getEtm());
        } else if ("4".equals(status) || "5".equals(status) || "6".equals(status)) {
            img_status.setImageResource(R.mipmap.mybill_stop);
            linear_end_time.setVisibility(View.VISIBLE);
            end_timeTv.setText("中止时间");
            endTime_tv.setText(bill.getEtm());
        }

        holder.getRootView().setOnClickListener(new OldBillClickListener(this, bill, holder));
    }
}
