/*
 * Binds one matched-vehicle bean to a row view that may be reused. It sets the contact-result icon
 * from evid, the company and audit tags, the verification badge, and the plate, type, length,
 * route, distance and time texts. New click listeners are made on each bind, so the contact,
 * dispatch and details actions act on the item just bound. Each listener gets this adapter and
 * reads the owning activity's context, bill number and route through it.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.MatchCarsBean;
import com.welvitec.ttslenterprise.util.BaseListAdapter;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ViewHolder;

import java.util.List;

class MatchCarsAdapter extends BaseListAdapter<MatchCarsBean> {

    /**
     * Package-visible so the row click listeners can read the activity's context, billNo,
     * fromPlace and toPlace.
     */
    final MatchCarsActivity activity;

    public MatchCarsAdapter(MatchCarsActivity activity, Context ctx, List<MatchCarsBean> list, int layoutResId) {
        super(ctx, list, layoutResId);
        this.activity = activity;
    }

    @Override
    public void bindView(ViewHolder holder, MatchCarsBean item) {
        ImageView hasContactView = holder.getView(R.id.img_hascontact);
        ImageView identityView = holder.getView(R.id.img_ensure);
        TextView nameView = holder.getView(R.id.tv_driver_name);
        TextView corpTypeView = holder.getView(R.id.tv_type_corp); // 公司车辆标签
        TextView auditTypeView = holder.getView(R.id.tv_type_audit);
        TextView carLengthView = holder.getView(R.id.tv_carLength); // 车长
        TextView carTypeView = holder.getView(R.id.tv_carType); // 车型
        TextView carInfoView = holder.getView(R.id.tv_carInfo); // 线路
        TextView distanceView = holder.getView(R.id.tv_distance); // 车与装货地距离
        TextView timeView = holder.getView(R.id.tv_time);
        LinearLayout contactView = holder.getView(R.id.linear_contact); // 联系按钮
        LinearLayout paiCheView = holder.getView(R.id.linear_paiChe); // 派车按钮

        // The icon is hidden first because the row view may hold an earlier row's state. Only evid
        // 1 to 4 shows an icon; an empty or other evid leaves it hidden.
        hasContactView.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(item.getEvid())) {
            // Integer.parseInt throws NumberFormatException on a non-numeric evid, so a non-empty
            // evid must be an integer string such as "2".
            switch (Integer.parseInt(item.getEvid())) {
                case 1:
                    hasContactView.setVisibility(View.VISIBLE);
                    hasContactView.setImageResource(R.mipmap.tel_tcl1);
                    break;
                case 2:
                    hasContactView.setVisibility(View.VISIBLE);
                    hasContactView.setImageResource(R.mipmap.tel_cyz1);
                    break;
                case 3:
                    hasContactView.setVisibility(View.VISIBLE);
                    hasContactView.setImageResource(R.mipmap.tel_wtc1);
                    break;
                case 4:
                    hasContactView.setVisibility(View.VISIBLE);
                    hasContactView.setImageResource(R.mipmap.tel_wjt1);
                    break;
                default:
                    break;
            }
        }

        // 公司车辆标签
        corpTypeView.setVisibility(View.GONE);
        // If isokcrop or ise6 is "1", the company tag shows and the audit tag stays hidden.
        // Otherwise the audit tag shows only when isokvh is "1". For example, "0", "0", "1" shows
        // the audit tag alone.
        auditTypeView.setVisibility(View.GONE);
        if ("1".equals(item.getIsokcrop()) || "1".equals(item.getIse6())) {
            corpTypeView.setVisibility(View.VISIBLE);
        } else {
            corpTypeView.setVisibility(View.GONE);
            if ("1".equals(item.getIsokvh())) {
                auditTypeView.setVisibility(View.VISIBLE);
            } else {
                auditTypeView.setVisibility(View.GONE);
            }
        }

        // The badge follows a different rule from the tags: it shows when isokcrop or isokvh is
        // "1" and ignores ise6.
        if ("1".equals(item.getIsokcrop()) || "1".equals(item.getIsokvh())) {
            identityView.setVisibility(View.VISIBLE);
        } else {
            identityView.setVisibility(View.GONE);
        }

        // 绑定数据
        // 车牌号码
        nameView.setText(item.getVno());
        // 车辆类型
        carTypeView.setText(item.getVt());
        // 车辆长度
        carLengthView.setText(item.getVl());

        // An empty fc shows 全国 whatever tc holds. Otherwise the route reads fc到tc, for example
        // A到B.
        if (StringUtils.isEmpty(item.getFc())) {
            carInfoView.setText("全国");
        } else {
            carInfoView.setText(item.getFc() + "到" + item.getTc());
        }

        // 车与装货地距离
        distanceView.setText("离装货地" + item.getDist());
        // The time text starts with a full-width comma so it reads as a continuation of the
        // distance text. A row without a time clears it, since the row view may be a reused one.
        if (!StringUtils.isEmpty(item.getBtm())) {
            timeView.setText("，" + item.getBtm());
        } else {
            timeView.setText("");
        }

        // 联系车主
        contactView.setOnClickListener(new CarContactClickListener(this, item));

        //  派车
        paiCheView.setOnClickListener(new CarPaiCheClickListener(this, holder, item));

        // 车辆详情
        holder.getRootView().setOnClickListener(new CarDetailsClickListener(this, item, holder));
    }
}
