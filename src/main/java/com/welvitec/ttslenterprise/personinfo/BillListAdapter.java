/*
 * Binds MyBillBean items into rows of the bill list and gives each row a click handler.
 * BaseListAdapter calls bindView for each item, which casts the item and delegates to bindBill.
 * bindBill fills the text fields and uses the status string to pick the status icon and decide
 * whether the end-time row appears.
 */
package com.welvitec.ttslenterprise.personinfo;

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

class BillListAdapter extends BaseListAdapter {

    /**
     * The list screen; BillItemClickListener reaches its hosting activity through this field to
     * launch the detail screen.
     */
    final MyBillActivity activity;

    @Override
    public void bindView(ViewHolder holder, Object item) {
        // The cast assumes the list given to the constructor holds only MyBillBean objects; any
        // other item throws ClassCastException.
        bindBill(holder, (MyBillBean) item);
    }

    public BillListAdapter(MyBillActivity activity, Context context,
                           List objects, int layoutId) {
        super(context, objects, layoutId);
        this.activity = activity;
    }

    public void bindBill(ViewHolder holder, MyBillBean bean) {
        TextView billOrderNumber = holder.getView(R.id.tv_billNo);
        TextView billPayment = holder.getView(R.id.tv_price);
        TextView billLoadAddress = holder.getView(R.id.tv_zhuang);
        TextView billUnloadAddress = holder.getView(R.id.tv_xie);
        TextView billLoadTime = holder.getView(R.id.tv_start_time);
        LinearLayout stopLayout = holder.getView(R.id.linear_end_time);
        TextView stopReason = holder.getView(R.id.tv_end_time_hint);
        TextView stopTime = holder.getView(R.id.tv_end_time);
        ImageView billStatus = holder.getView(R.id.img_status);
        billOrderNumber.setText(bean.getShipno());
        billPayment.setText(bean.getPrc());
        billLoadAddress.setText(bean.getFc());
        billUnloadAddress.setText(bean.getTc());
        billLoadTime.setText(bean.getStm());
        String billCurrentStatus = bean.getStatus();
        // Statuses 1, 2 and 7 mark the bill unfinished and hide the end-time row. Status 3 shows
        // the row labeled 完成时间 with etm, and 4 to 6 label it 中止时间. Any other status, including
        // null, sets neither the icon nor the row, so both stay as they were on this holder.
        if ("1".equals(billCurrentStatus) || "2".equals(billCurrentStatus)
                || "7".equals(billCurrentStatus)) {
            stopLayout.setVisibility(View.GONE);
            billStatus.setImageResource(R.mipmap.mybill_uncomplete);
            stopLayout.setVisibility(View.GONE);
        } else if ("3".equals(billCurrentStatus)) {
            billStatus.setImageResource(R.mipmap.mybill_complete);
            stopLayout.setVisibility(View.VISIBLE);
            stopReason.setText("完成时间");
            stopTime.setText(bean.getEtm());
        } else if ("4".equals(billCurrentStatus)
                || "5".equals(billCurrentStatus)
                || "6".equals(billCurrentStatus)) {
            billStatus.setImageResource(R.mipmap.mybill_stop);
            stopLayout.setVisibility(View.VISIBLE);
            stopReason.setText("中止时间");
            stopTime.setText(bean.getEtm());
        }
        // Each bind sets a new listener, which replaces the previous one, so a click always refers
        // to the bean bound last.
        holder.getRootView().setOnClickListener(new BillItemClickListener(this, bean, holder));
    }
}
