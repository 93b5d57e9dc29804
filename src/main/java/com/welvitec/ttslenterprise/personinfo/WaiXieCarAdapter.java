/*
 * Binds each car bean to a waixie_car_item row: text fields, a status image, an auth badge, and
 * click handlers for contacting the driver and opening the details. The untyped bindView override
 * from BaseListAdapter casts each item to WaiXieCarBean and hands it to the typed overload.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.WaiXieCarBean;
import com.welvitec.ttslenterprise.util.BaseListAdapter;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ViewHolder;

import java.util.List;

/**
 * 外协车辆列表适配器
 *
 */
class WaiXieCarAdapter extends BaseListAdapter {
    final MyWaiXieCarFragment owner;

    public WaiXieCarAdapter(final MyWaiXieCarFragment owner, Context context, List list, int layoutId) {
        super(context, list, layoutId);
        this.owner = owner;
    }

    public void bindView(final ViewHolder holder, final WaiXieCarBean bean) {
        ImageView imageFamiliarCar = holder.getView(R.id.img_familiar_car); // 车辆状态
        TextView tvCarNo = holder.getView(R.id.tv_car_no); // 车牌号
        TextView tvDriverName = holder.getView(R.id.tv_driver_name); // 司机姓名
        TextView tvCarLength = holder.getView(R.id.tv_car_length); // 车长
        TextView tvCarType = holder.getView(R.id.tv_car_type); // 车型
        ImageView imageIsAuth = holder.getView(R.id.img_is_auth); // 是否已经认证
        TextView tvCurrentLocation = holder.getView(R.id.tv_current_location); // 所在城市
        ImageView imageContact = holder.getView(R.id.img_contact); // 联系司机
        tvDriverName.setText(bean.getDna()); // 司机姓名
        tvCarNo.setText(bean.getVno()); // 车牌号
        tvCarLength.setText(bean.getVlna()); // 车长
        tvCarType.setText(bean.getVtna()); // 车型
        tvCurrentLocation.setText(bean.getAddr()); // 当前定位信息
        // 外派中或发布中的状态标记
        if (!StringUtils.isEmpty(bean.getIngorder()) && !"0".equals(bean.getIngorder())) {
            imageFamiliarCar.setVisibility(View.VISIBLE);
            imageFamiliarCar.setImageResource(R.mipmap.waipaizhong);
        } else {
            if (!StringUtils.isEmpty(bean.getIngreturn()) && "1".equals(bean.getIngreturn())) {
                imageFamiliarCar.setVisibility(View.VISIBLE);
                imageFamiliarCar.setImageResource(R.mipmap.fabuzhong);
            } else {
                // Every branch sets the visibility, so the image state depends only on the bean
                // being bound.
                imageFamiliarCar.setVisibility(View.GONE); // 不显示
            }
        }
        // 是否已经认证
        if ("1".equals(bean.getIsauth())) {
            imageIsAuth.setVisibility(View.VISIBLE);
        } else {
            imageIsAuth.setVisibility(View.GONE);
        }
        // 联系司机
        imageContact.setOnClickListener(new ContactDriverClickListener(this, bean));
        // 点击明细
        holder.getRootView().setOnClickListener(new CarDetailClickListener(this, bean, holder));
    }

    @Override
    public void bindView(ViewHolder holder, Object item) {
        // The cast needs every list item to be a WaiXieCarBean; the fragment fills its list only
        // from parses into that class.
        this.bindView(holder, (WaiXieCarBean) item);
    }
}
