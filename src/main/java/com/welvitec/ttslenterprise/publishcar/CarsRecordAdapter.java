/*
 * Binds each publish record to a list row: a status badge, the vehicle and route text, a price,
 * and a click listener tied to that record. The badge follows the same tests
 * CarRecordClickListener uses to choose its dialog, so the badge a row shows matches the prompt a
 * tap raises.
 */
package com.welvitec.ttslenterprise.publishcar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CarsRecordBean;
import com.welvitec.ttslenterprise.util.BaseListAdapter;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ViewHolder;

import java.util.List;

class CarsRecordAdapter extends BaseListAdapter<CarsRecordBean> {

    final PublishCarRecordActivity activity;

    public CarsRecordAdapter(PublishCarRecordActivity activity, Context context, List<CarsRecordBean> data, int itemViewRes) {
        super(context, data, itemViewRes);
        this.activity = activity;
    }

    @Override
    public void bindView(ViewHolder holder, CarsRecordBean record) {
        ImageView statusImage = holder.getView(R.id.img_status);
        TextView carNoText = holder.getView(R.id.tv_car_no);
        TextView carLengthText = holder.getView(R.id.tv_car_length);
        TextView carTypeText = holder.getView(R.id.tv_car_type);
        TextView fromText = holder.getView(R.id.tv_from);
        TextView toText = holder.getView(R.id.tv_to);
        TextView priceText = holder.getView(R.id.tv_price);

        // An empty or "0" ingorder means the car is not dispatched. Within that case, ingreturn
        // "1" shows the fabuzhong badge and anything else hides the badge. Any other ingorder,
        // such as "2", shows waipaizhong whatever ingreturn holds.
        if (StringUtils.isEmpty(record.getIngorder()) || "0".equals(record.getIngorder())) {
            if (!StringUtils.isEmpty(record.getIngreturn()) && "1".equals(record.getIngreturn())) {
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.mipmap.fabuzhong);
            } else {
                // Every branch sets visibility explicitly, so the badge depends only on the record
                // being bound.
                statusImage.setVisibility(View.GONE);
            }
        } else {
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.mipmap.waipaizhong);
        }

        carNoText.setText(record.getVno());
        carLengthText.setText(record.getVlna());
        carTypeText.setText(record.getVtna());
        fromText.setText(record.getFcna());
        toText.setText(record.getTcna());
        // The price is shown only when it parses to a positive number: "150" gives "￥150" and
        // "150.5" gives "￥150.5", while "", "0" or "-5" give a blank.
        if (StringUtils.isEmpty(record.getPrc()) || Double.parseDouble(record.getPrc()) <= 0) {
            priceText.setText("");
        } else {
            priceText.setText("￥" + record.getPrc());
        }

        // A new listener is made on each bind, so a tap always acts on the record bound at that
        // moment.
        holder.getRootView().setOnClickListener(new CarRecordClickListener(this, record));
    }
}
