/*
 * Binds each GoodsRecordBean to a list row for PublishGoodsRecordActivity. It fills the from, to,
 * goods and car text views and attaches a click listener. The adapter keeps the activity so that
 * the listener can return the chosen record through it.
 */
package com.welvitec.ttslenterprise.publishgoods;

import android.content.Context;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.GoodsRecordBean;
import com.welvitec.ttslenterprise.util.BaseListAdapter;
import com.welvitec.ttslenterprise.util.ViewHolder;

import java.util.List;

class GoodsRecordAdapter extends BaseListAdapter {
    final PublishGoodsRecordActivity activity;

    public GoodsRecordAdapter(PublishGoodsRecordActivity activity,Context context, List list, int itemLayout) {
        super(context,list,itemLayout);
        this.activity = activity;
    }

    @Override
    public void bindView(ViewHolder holder, Object obj) {
        // Items arrive untyped from BaseListAdapter. Every item is assumed to be a
        // GoodsRecordBean, and any other type throws ClassCastException.
        bind(holder, (GoodsRecordBean) obj);
    }

    public void bind(ViewHolder holder, GoodsRecordBean bean) {
        TextView fromView = holder.getView(R.id.tv_from);
        TextView toView = holder.getView(R.id.tv_to);
        TextView goodsInfoView = holder.getView(R.id.tv_goods_info);
        TextView carInfoView = holder.getView(R.id.tv_car_info);

        fromView.setText(bean.getFcna());
        toView.setText(bean.getTcna());
        // The three values are joined with no separator, so any spacing or units must already be
        // in the bean's fields.
        goodsInfoView.setText(bean.getGd() + bean.getWt() + bean.getUt());
        carInfoView.setText(bean.getVlna() + bean.getVtna());

        // A fresh listener is set on every bind because row views are reused, and the listener
        // must capture the bean that the row now shows.
        holder.getRootView().setOnClickListener(new GoodsRecordClickListener(this,bean));
    }
}
