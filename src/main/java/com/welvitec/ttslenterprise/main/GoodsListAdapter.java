/*
 * Binds each GoodsBean into a goods-list row. It shows an evaluation icon chosen by evid, a
 * guarantee badge, and the route, goods, vehicle, load time, price and company text. It also
 * attaches click listeners that carry the bean. Rows are reused through ViewHolder, so each
 * visibility, text and colour below is set on both branches of its condition.
 */
package com.welvitec.ttslenterprise.main;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.GoodsBean;
import com.welvitec.ttslenterprise.util.BaseListAdapter;
import com.welvitec.ttslenterprise.util.ViewHolder;

import java.util.List;

class GoodsListAdapter extends BaseListAdapter {
    final GoodsListFragment fragment;

    @Override
    public void bindView(ViewHolder holder, Object item) {
        bindGoodsItem(holder, (GoodsBean) item);
    }

    public GoodsListAdapter(GoodsListFragment fragment, Context context, List list, int itemLayoutResId) {
        super(context, list, itemLayoutResId);
        this.fragment = fragment;
    }

    public void bindGoodsItem(ViewHolder holder, GoodsBean goodsBean) {
        ImageView contactIcon = holder.getView(R.id.iv_hascontact);
        // The icon is hidden first so a reused row drops the previous item's icon. Only evid
        // values 1 to 5 show it again; any other number leaves it hidden. A non-numeric evid makes
        // parseInt throw.
        contactIcon.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(goodsBean.getEvid())) {
            switch (Integer.parseInt(goodsBean.getEvid())) {
                case 1:
                    contactIcon.setVisibility(View.VISIBLE);
                    contactIcon.setImageResource(R.mipmap.tel_tcl1);
                    break;
                case 2:
                    contactIcon.setVisibility(View.VISIBLE);
                    contactIcon.setImageResource(R.mipmap.tel_hyz1);
                    break;
                case 3:
                    contactIcon.setVisibility(View.VISIBLE);
                    contactIcon.setImageResource(R.mipmap.tel_wtc1);
                    break;
                case 4:
                    contactIcon.setVisibility(View.VISIBLE);
                    contactIcon.setImageResource(R.mipmap.tel_wjt1);
                    break;
                case 5:
                    contactIcon.setVisibility(View.VISIBLE);
                    contactIcon.setImageResource(R.mipmap.tel_wchy1);
                    break;
            }
        }
        ImageView ensureIcon = holder.getView(R.id.iv_ensure);
        // Only the exact string "1" shows the badge; null or any other value hides it.
        if ("1".equals(goodsBean.getIsEnsure())) {
            ensureIcon.setVisibility(View.VISIBLE);
        } else {
            ensureIcon.setVisibility(View.INVISIBLE);
        }
        ((TextView) holder.getView(R.id.tv_fromCity)).setText(goodsBean.getFc());
        ((TextView) holder.getView(R.id.tv_toCity)).setText(goodsBean.getTc());
        ((TextView) holder.getView(R.id.tv_goods)).setText(goodsBean.getGn() + goodsBean.getGw());
        // carInfo is empty only when both length and type are empty strings. A null part is
        // concatenated as the text null, so it does not count as empty.
        String carInfo = goodsBean.getvLength() + goodsBean.getvType();
        TextView tv_car = holder.getView(R.id.tv_car);
        if (!TextUtils.isEmpty(carInfo)) {
            holder.getView(R.id.lb_need).setVisibility(View.VISIBLE);
            tv_car.setText(carInfo);
        } else {
            holder.getView(R.id.lb_need).setVisibility(View.GONE);
            tv_car.setText("");
        }
        //loadtm
        TextView loadTimeView = holder.getView(R.id.tv_loadtime);
        // A non-empty load time is shown with a trailing comma, for example "08:00" becomes
        // "08:00,". An empty or null value clears the view.
        if (!TextUtils.isEmpty(goodsBean.getLoadtm())) {
            loadTimeView.setText(goodsBean.getLoadtm() + ",");
        } else {
            loadTimeView.setText("");
        }
        //prc
        TextView priceView = holder.getView(R.id.tv_price);
        String price = goodsBean.getPrice();
        priceView.setText(price);
        // Prices containing the fullwidth ￥ sign are drawn in orange #ff8000, all others in grey
        // #666666. getPrice() is dereferenced here, so it must be non-null.
        if (price.contains("￥")) {
            priceView.setTextColor(Color.parseColor("#ff8000"));
        } else {
            priceView.setTextColor(Color.parseColor("#666666"));
        }
        ((TextView) holder.getView(R.id.tv_company)).setText(goodsBean.getCopna());

        // Fresh listeners are attached on every bind, so a reused row's clicks refer to the bean
        // it currently shows.
        holder.getView(R.id.ll_item).setOnClickListener(new GoodsClickListener(this, goodsBean, holder));
        holder.getView(R.id.ll_call).setOnClickListener(new ContactClickListener(this, goodsBean));
    }
}
