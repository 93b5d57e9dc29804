/*
 * Stores the price typed in the input dialog on the publish screen and shows it with the 元 suffix,
 * e.g. input 350 shows 350元.
 */
package com.welvitec.ttslenterprise.publishgoods;

import com.welvitec.ttslenterprise.dialog.OnInputConfirmListener;

/** 发货界面里面的价格值的改变 */

class PublishGoodsPriceSelectListener implements OnInputConfirmListener {

    final PublishGoodsActivity activity;

    PublishGoodsPriceSelectListener(PublishGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputConfirmed(String price) {
        activity.price = price;
        activity.priceView.setText(activity.price + "元");
    }
}
