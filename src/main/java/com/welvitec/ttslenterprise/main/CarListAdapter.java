/*
 * Binds each CarBean in the car list to its row view and attaches the click listeners for the row
 * and its call button. Most of the row layout is driven by tp: "1" shows the note, plate number
 * and address, while "2" shows an available-vehicle count, hides the plate and shows the company
 * name. The agent, company and personal tags are exclusive. A positive dlid shows only the agent
 * image; otherwise iscop "1" picks the company tag over the personal one. Because row views are
 * reused, most fields are set on every branch so a recycled row does not keep the previous car's
 * state.
 */
package com.welvitec.ttslenterprise.main;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CarBean;
import com.welvitec.ttslenterprise.util.BaseListAdapter;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ViewHolder;

import java.util.List;

/**
 * Adapter for the car list.
 */
class CarListAdapter extends BaseListAdapter {

    /**
     * Package-visible so the per-row listeners can reach the activity and the fragment's current
     * adapter.
     */
    final CarListFragment fragment;

    public CarListAdapter(CarListFragment fragment, Context context, List<?> list, int layoutId) {
        super(context, list, layoutId);
        this.fragment = fragment;
    }

    @Override
    public void bindView(ViewHolder holder, Object item) {
        // The cast is unchecked, so the list given to the constructor must hold only CarBean
        // items.
        bindCar(holder, (CarBean) item);
    }

    /**
     * 给条目填充内容
     */
    public void bindCar(ViewHolder holder, final CarBean car) {
        ImageView iv_hasContact = holder.getView(R.id.iv_hascontact);//是否添加联系人
        TextView tv_iscom = holder.getView(R.id.tv_iscom);//是否添加企业标签
        TextView tv_personCar = holder.getView(R.id.tv_personCar);
        TextView tv_guarantee_time = holder.getView(R.id.tv_guarantee_time);//保证到达时长
        ImageView img_temai = holder.getView(R.id.img_temai);//是否有代理
        TextView tv_note = holder.getView(R.id.tv_note);//备注
        TextView tv_price = holder.getView(R.id.tv_price);//价格
        TextView tv_fromCity = holder.getView(R.id.tv_fromCity);//始发地
        TextView tv_toCity = holder.getView(R.id.tv_toCity);//目的地
        TextView tv_vNo = holder.getView(R.id.tv_vNo);//车牌号
        TextView tv_vLength = holder.getView(R.id.tv_vLength);//车长
        TextView tv_vType = holder.getView(R.id.tv_vType);//车型
        final ImageView img_loc = holder.getView(R.id.img_loc);//位置
        TextView tv_location = holder.getView(R.id.tv_location);//位置
        LinearLayout ll_item = holder.getView(R.id.ll_item);//条目
        LinearLayout ll_call = holder.getView(R.id.ll_call);//电话

        // Read once because tp drives the note, plate, location and item-click branches below.
        final String tp = car.getTp();

        // Reset before the switch because the view may be recycled. Only evid values 1 to 4 make
        // it visible again, each with its own icon; empty text or any other number leaves it
        // hidden.
        iv_hasContact.setVisibility(View.INVISIBLE);

        if (!TextUtils.isEmpty(car.getEvid())) {
            switch (Integer.parseInt(car.getEvid())) {
                case 1:
                    iv_hasContact.setVisibility(View.VISIBLE);
                    iv_hasContact.setImageResource(R.mipmap.tel_tcl1);
                    break;
                case 2:
                    iv_hasContact.setVisibility(View.VISIBLE);
                    iv_hasContact.setImageResource(R.mipmap.tel_cyz1);
                    break;
                case 3:
                    iv_hasContact.setVisibility(View.VISIBLE);
                    iv_hasContact.setImageResource(R.mipmap.tel_wtc1);
                    break;
                case 4:
                    iv_hasContact.setVisibility(View.VISIBLE);
                    iv_hasContact.setImageResource(R.mipmap.tel_wjt1);
                    break;
            }
        }

        String aghour = car.getAghour();//保证到达小时
        // An empty value or "0" hides the badge, while for example "24" shows it with the hours
        // suffix appended.
        if (!StringUtils.isEmpty(aghour) && (Integer.parseInt(aghour) > 0)) {
            tv_guarantee_time.setVisibility(View.VISIBLE);
            tv_guarantee_time.setText(aghour + "小时到达");
        } else {
            tv_guarantee_time.setVisibility(View.GONE);
        }

        // 是否有代理
        String dlid = car.getDlid();
        // dlid is also passed to the call listener below, where the same positive-number test
        // chooses the agent dial path.
        if (!StringUtils.isEmpty(dlid) && (Integer.parseInt(dlid) > 0)) {
            img_temai.setVisibility(View.VISIBLE);
            tv_iscom.setVisibility(View.GONE);
            tv_personCar.setVisibility(View.GONE);
        } else {
            img_temai.setVisibility(View.GONE);
            // 是否添加了企业标签
            if ("1".equals(car.getIsCop())) {
                tv_iscom.setVisibility(View.VISIBLE);
                tv_personCar.setVisibility(View.GONE);
            } else {
                tv_iscom.setVisibility(View.GONE);
                tv_personCar.setVisibility(View.VISIBLE);
            }
        }

        if ("1".equals(tp)) {
            tv_note.setText(car.getNote() + "，");
        } else if ("2".equals(tp)) {
            tv_note.setText("预计可用车辆" + car.getNum() + "台，");
        }

        String price = car.getPrc();
        // An empty value or "0" shows the negotiate-by-phone text instead of a number.
        if (!StringUtils.isEmpty(price) && (Integer.parseInt(price) > 0)) {
            String str = "价格￥" + price;
            SpannableString ss = new SpannableString(str);
            // The span starts at index 2, just after the two-character prefix. For price "3500"
            // the text has length 7, so characters 2 to 6 are coloured: the currency sign and the
            // digits.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6825")), 2, str.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_price.setText(ss);
        } else {
            tv_price.setText("价格电话商议");
        }

        tv_fromCity.setText(car.getFc());
        tv_toCity.setText(car.getTc());

        // The plate number is shown only for tp "1"; it is hidden for tp "2".
        if ("1".equals(tp)) {
            tv_vNo.setText(car.getVno());
            tv_vNo.setVisibility(View.VISIBLE);
        } else if ("2".equals(tp)) {
            tv_vNo.setVisibility(View.GONE);
        }

        tv_vLength.setText(car.getvLength());
        tv_vType.setText(car.getvType());
        // 判断是个人用户还是企业用户
        if ("1".equals(tp)) {//个人用户
            img_loc.setImageResource(R.mipmap.loc);
            // An empty address falls back to a fixed placeholder so the location line is never
            // blank.
            if (!StringUtils.isEmpty(car.getAddr())) {
                tv_location.setText(car.getAddr());
            } else {
                tv_location.setText("暂无位置信息");
            }
        } else if ("2".equals(tp)) {//企业用户
            img_loc.setImageResource(R.mipmap.user);
            tv_location.setText(car.getCorpna());
        }

        // 点击条目
        ll_item.setOnClickListener(new CarItemClickListener(this, tp, car, holder));

        // 拨打电话
        ll_call.setOnClickListener(new CarCallClickListener(this, dlid, car));
    }
}
