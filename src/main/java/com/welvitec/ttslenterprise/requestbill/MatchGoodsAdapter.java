/*
 * Binds one matched-goods bean to a row view that may be reused. It sets the contact-result icon
 * from evid, the verification badge, the place, goods, vehicle, load-time, price, company and
 * publish-time texts, and the click listeners. New listeners are made on each bind, so contact and
 * details act on the item just bound. They reach the owning MatchGoodsActivity through this
 * adapter.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.MatchGoodsBean;
import com.welvitec.ttslenterprise.util.BaseListAdapter;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ViewHolder;

import java.util.List;

class MatchGoodsAdapter extends BaseListAdapter<MatchGoodsBean> {
    /**
     * Package-visible so the row listeners can read the activity's context and billNo, and so this
     * class can reach its resources.
     */
    final MatchGoodsActivity activity;

    public MatchGoodsAdapter(MatchGoodsActivity activity, Context ctx, List<MatchGoodsBean> list, int layoutResId) {
        super(ctx, list, layoutResId);
        this.activity = activity;
    }

    @Override
    public void bindView(ViewHolder holder, MatchGoodsBean item) {
        ImageView hasContactView = holder.getView(R.id.img_hascontact);
        TextView fromView = holder.getView(R.id.tv_from);
        TextView toView = holder.getView(R.id.tv_to);
        ImageView identityView = holder.getView(R.id.img_ensure);
        TextView goodsInfoView = holder.getView(R.id.tv_goodsInfo);
        TextView carInfoView = holder.getView(R.id.tv_carInfo);
        TextView loadTimeView = holder.getView(R.id.tv_putgoods_time);
        TextView priceView = holder.getView(R.id.tv_price);
        TextView cropView = holder.getView(R.id.tv_crop);
        TextView timeView = holder.getView(R.id.tv_time);
        LinearLayout contactView = holder.getView(R.id.linear_contact);

        // Hidden first because the row view may hold an earlier row's state. Here evid 1 to 5 show
        // icons; case 2 uses a different image than the vehicle list, and case 5 exists only here.
        hasContactView.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(item.getEvid())) {
            // Integer.parseInt throws on a non-numeric evid, so a non-empty evid must be an
            // integer string.
            switch (Integer.parseInt(item.getEvid())) {
                case 1:
                    hasContactView.setVisibility(View.VISIBLE);
                    hasContactView.setImageResource(R.mipmap.tel_tcl1);
                    break;
                case 2:
                    hasContactView.setVisibility(View.VISIBLE);
                    hasContactView.setImageResource(R.mipmap.tel_hyz1);
                    break;
                case 3:
                    hasContactView.setVisibility(View.VISIBLE);
                    hasContactView.setImageResource(R.mipmap.tel_wtc1);
                    break;
                case 4:
                    hasContactView.setVisibility(View.VISIBLE);
                    hasContactView.setImageResource(R.mipmap.tel_wjt1);
                    break;
                case 5:
                    hasContactView.setVisibility(View.VISIBLE);
                    hasContactView.setImageResource(R.mipmap.tel_wchy1);
                    break;
                default:
                    break;
            }
        }

        // 绑定数据
        // 装货地
        fromView.setText(item.getFc());
        // 卸货地
        toView.setText(item.getTc());
        // The badge shows only when isgt is exactly "1", and hides for any other value, including
        // null.
        if ("1".equals(item.getIsgt())) {
            identityView.setVisibility(View.VISIBLE);
        } else {
            identityView.setVisibility(View.GONE);
        }
        // 货物
        goodsInfoView.setText(item.getGn() + item.getWt());
        // 车长，车型
        carInfoView.setText(item.getVl() + item.getVt());
        // 预计装货时间，价格
        loadTimeView.setText(item.getLoadtm() + "，价格");

        // The price is light orange only when it is non-empty and contains the full-width yen sign
        // ￥. For example, "￥500" is orange, while empty or any other text uses light_black_two.
        if (!StringUtils.isEmpty(item.getPrc()) && item.getPrc().contains("￥")) {
            priceView.setTextColor(activity.getResources().getColor(R.color.light_orange));
        } else {
            priceView.setTextColor(activity.getResources().getColor(R.color.light_black_two));
        }
        // 价格
        priceView.setText(item.getPrc());
        // 货源对应公司名称
        cropView.setText(item.getCpn());

        // 发布时间
        timeView.setText(item.getCtm());

        // 联系
        contactView.setOnClickListener(new GoodsContactClickListener(this, item));

        // Tapping anywhere on the row opens the goods details for this item.
        holder.getRootView().setOnClickListener(new GoodsDetailsClickListener(this, item, holder)
        );
    }
}
