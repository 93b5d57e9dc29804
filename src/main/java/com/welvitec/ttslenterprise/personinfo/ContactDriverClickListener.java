/*
 * Row click listener of WaiXieCarAdapter. It calls AppUtils.callPhone with a fixed title, a
 * message joining the bean's dna and p values with a colon, and p again as the last argument.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.view.View;

import com.welvitec.ttslenterprise.bean.WaiXieCarBean;
import com.welvitec.ttslenterprise.util.AppUtils;

class ContactDriverClickListener implements View.OnClickListener {

    final WaiXieCarAdapter owner;

    final WaiXieCarBean bean;

    ContactDriverClickListener(WaiXieCarAdapter owner, WaiXieCarBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        AppUtils.callPhone(owner.owner.activity, "联系车主",
                bean.getDna() + "："
                        + bean.getP(), bean.getP());
    }
}
