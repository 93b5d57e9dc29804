/*
 * List adapter for car-use records. bindView casts each item to CarUseRecordBean and hands it to
 * bindRecord. bindRecord fills the row's text views from the bean and picks the status icon and
 * end-time row from the status code. It then attaches a listener that opens
 * CarUseRecordDetailActivity for that record.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CarUseRecordBean;
import com.welvitec.ttslenterprise.util.BaseListAdapter;
import com.welvitec.ttslenterprise.util.ViewHolder;

import java.util.List;

class CarUseRecordAdapter extends BaseListAdapter {
    /**
     * Kept so the row click listener can reach the hosting activity through this adapter.
     */
    final CarUseRecordActivity activity;

    public CarUseRecordAdapter(CarUseRecordActivity activity, Context context, List<CarUseRecordBean> list, int layoutId) {
        super(context, list, layoutId);
        this.activity = activity;
    }

    public void bindRecord(ViewHolder holder, CarUseRecordBean bean) {
        TextView billNo = holder.getView(R.id.tv_billNo);
        TextView price = holder.getView(R.id.tv_price);
        TextView zhuang = holder.getView(R.id.tv_zhuang);
        TextView xie = holder.getView(R.id.tv_xie);
        TextView car = holder.getView(R.id.tv_car);
        TextView startTime = holder.getView(R.id.tv_start_time);
        LinearLayout endTimeLayout = holder.getView(R.id.linear_end_time);
        TextView endTimeText = holder.getView(R.id.tv_end_time_hint);
        TextView endTime = holder.getView(R.id.tv_end_time);
        ImageView statusImg = holder.getView(R.id.img_status);
        billNo.setText(bean.getShipno());
        price.setText(bean.getPrice());
        zhuang.setText(bean.getFc());
        xie.setText(bean.getTc());
        car.setText(bean.getVno());
        startTime.setText(bean.getStm());
        String status = bean.getStatus();
        String complaint = bean.getCid();
        String complaintStatus = bean.getCstatus();
        // Status 3 shows the complete icon and the end-time row with its own label. Statuses 4, 5
        // and 6 show the stop icon and the end-time row with a different label. Statuses 1 and 2
        // show the uncomplete icon and hide the end-time row. Any other status, null included,
        // touches neither the icon nor the end-time row, so both keep whatever the row showed
        // before.
        if ("3".equals(status)) {
            statusImg.setImageResource(R.mipmap.mybill_complete);
            endTimeLayout.setVisibility(View.VISIBLE);
            endTimeText.setText("完成时间");
            endTime.setText(bean.getEtm());
        } else if ("4".equals(status) || "5".equals(status) || "6".equals(status)) {
            statusImg.setImageResource(R.mipmap.mybill_stop);
            endTimeLayout.setVisibility(View.VISIBLE);
            endTimeText.setText("中止时间");
            endTime.setText(bean.getEtm());
        } else if ("1".equals(status) || "2".equals(status)) {
            statusImg.setImageResource(R.mipmap.mybill_uncomplete);
            endTimeLayout.setVisibility(View.GONE);
        }
        // A new listener is made on each bind, so a click uses this bean and holder and not those
        // from an earlier bind of the same row.
        holder.getRootView().setOnClickListener(
                new CarUseRecordItemClickListener(this, bean, holder));
    }

    @Override
    public void bindView(ViewHolder holder, Object item) {
        bindRecord(holder, (CarUseRecordBean) item);
    }
}
