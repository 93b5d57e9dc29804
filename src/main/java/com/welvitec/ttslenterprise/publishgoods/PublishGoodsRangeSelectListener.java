/*
 * Writes the value and unit picked in the range dialog back to the publish screen and shows them
 * joined with no space, e.g. "10" and "t" show as 10t.
 */
package com.welvitec.ttslenterprise.publishgoods;

import com.welvitec.ttslenterprise.dialog.OnRangeSelectListener;

/** 把选择的数值和单位写回发货界面 */

class PublishGoodsRangeSelectListener implements OnRangeSelectListener {

    final PublishGoodsActivity activity;

    PublishGoodsRangeSelectListener(PublishGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeSelect(String range, String unit) {
        activity.weight = range;
        activity.weightUnit = unit;
        activity.goodsWeightView.setText(activity.weight + activity.weightUnit);
    }
}
