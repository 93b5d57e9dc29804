/*
 * Routes a tap on a car row by the row's tp value. "1" opens CarDetailsActivity with a fixed title
 * and mode "1", "2" opens CorpRecommandCarActivity, and any other value does nothing. Both screens
 * get the car's vid, did and waithid plus the holder's list position.
 */
package com.welvitec.ttslenterprise.main;

import android.view.View;

import com.welvitec.ttslenterprise.bean.CarBean;
import com.welvitec.ttslenterprise.carlist.CarDetailsActivity;
import com.welvitec.ttslenterprise.carlist.CorpRecommandCarActivity;
import com.welvitec.ttslenterprise.util.ViewHolder;

/**
 * Opens the car-details or company-recommand screen for a row tap.
 */
class CarItemClickListener implements View.OnClickListener {

    private final CarListAdapter adapter;
    private final String type;
    private final CarBean car;
    /**
     * The holder is kept so the position is read when the row is tapped, not when it was bound.
     */
    private final ViewHolder holder;

    CarItemClickListener(CarListAdapter adapter, String type, CarBean car, ViewHolder holder) {
        this.adapter = adapter;
        this.type = type;
        this.car = car;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if ("1".equals(type)) {
            CarDetailsActivity.start(adapter.fragment.activity, "信息详情", car.getVid(), car.getDid(),
                    car.getWaithid(), "1", holder.getPosition());
        } else if ("2".equals(type)) {
            CorpRecommandCarActivity.start(adapter.fragment.activity, car.getVid(), car.getDid(),
                    car.getWaithid(), holder.getPosition());
        }
    }
}
