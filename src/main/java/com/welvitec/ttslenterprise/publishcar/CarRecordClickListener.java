/*
 * Handles a tap on a publish record row by choosing a confirmation dialog from the record's status
 * fields, or by passing the record straight to returnRecord. Both dialogs' confirm handlers call
 * the same returnRecord, so a dialog only adds a confirmation step before the same action. It uses
 * the same tests as CarsRecordAdapter's badge.
 */
package com.welvitec.ttslenterprise.publishcar;

import android.view.View;

import com.welvitec.ttslenterprise.bean.CarsRecordBean;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.util.StringUtils;

class CarRecordClickListener implements View.OnClickListener {

    final CarsRecordAdapter parent;
    final CarsRecordBean bean;

    CarRecordClickListener(CarsRecordAdapter parent, CarsRecordBean bean) {
        this.parent = parent;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        //外派中或回程车仍有效时需先确认
        if (!StringUtils.isEmpty(bean.getIngorder()) && !"0".equals(bean.getIngorder())) {
            // ingorder is checked first. For example, ingorder "3" with ingreturn "1" shows only
            // this dispatched warning.
            ConfirmDialog confirmDialog = new ConfirmDialog(parent.activity.activity, "提示", "系统检测到该车辆还在外派中，确定要继续？");
            confirmDialog.setOnConfirmListener(new CarOrderConfirmListener(this));
            confirmDialog.show();
        } else if (!StringUtils.isEmpty(bean.getIngreturn()) && "1".equals(bean.getIngreturn())) {
            ConfirmDialog confirmDialog = new ConfirmDialog(parent.activity.activity, "提示", "该车辆发布的" + bean.getFcna() + "-" + bean.getTcna() + "的回程车还有效，你确定要取消该条线路？");
            confirmDialog.setOnConfirmListener(new CarRouteCancelListener(this));
            confirmDialog.show();
        } else {
            // No dispatch and no active return trip means the record goes back without a prompt.
            parent.activity.returnRecord(bean);
        }
    }
}
