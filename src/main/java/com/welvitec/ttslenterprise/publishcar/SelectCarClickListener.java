/*
 * Handles a tap on a car row, using the same checks as the adapter's status icon. A non-empty
 * ingorder other than "0" warns that the car is still dispatched, and ingreturn "1" warns about
 * its active return trip from fc to tc; each needs confirmation in a dialog. Any other car goes
 * straight to returnSelectedCar.
 */
package com.welvitec.ttslenterprise.publishcar;

import android.view.View;

import com.welvitec.ttslenterprise.bean.SelectCarBean;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.util.StringUtils;

class SelectCarClickListener implements View.OnClickListener {

    final SelectCarAdapter adapter;
    final SelectCarBean bean;

    SelectCarClickListener(SelectCarAdapter adapter, SelectCarBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtils.isEmpty(bean.getIngorder()) && !"0".equals(bean.getIngorder())) {
            ConfirmDialog dialog = new ConfirmDialog(adapter.activity.activity, "提示", "系统检测到该车辆还在外派中，确定要继续？");
            dialog.setOnConfirmListener(new ConfirmCallback(this));
            dialog.show();
        } else if (!StringUtils.isEmpty(bean.getIngreturn()) && "1".equals(bean.getIngreturn())) {
            ConfirmDialog returnDialog = new ConfirmDialog(adapter.activity.activity, "提示", "该车辆发布的" + bean.getFc() + "-" + bean.getTc() + "的回程车还有效，你确定要取消该条线路？");
            returnDialog.setOnConfirmListener(new SelectCarCallback(this));
            returnDialog.show();
        } else {
            adapter.activity.returnSelectedCar(bean);
        }
    }
}
