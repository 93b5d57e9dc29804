/*
 * Receives the evidence value chosen after a goods-contact call and stores it on the row bean as a
 * string, for example 5 becomes "5".
 */
package com.welvitec.ttslenterprise.requestbill;

import com.welvitec.ttslenterprise.util.OnSelectListener;

class GoodsEvidenceCallback implements OnSelectListener {
    private final GoodsContactClickListener parent;

    GoodsEvidenceCallback(GoodsContactClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSelect(int evidence) {
        parent.bean.setEvid(evidence + "");
        // Notifies the activity's adapter so the row is rebound and shows the icon for the new
        // evid.
        parent.adapter.activity.adapter.notifyDataSetChanged();
    }
}
