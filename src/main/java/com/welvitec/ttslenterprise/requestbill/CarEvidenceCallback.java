/*
 * Receives the evidence value chosen after a vehicle-contact call and stores it on the row bean as
 * a string, for example 3 becomes "3".
 */
package com.welvitec.ttslenterprise.requestbill;

import com.welvitec.ttslenterprise.util.OnSelectListener;

class CarEvidenceCallback implements OnSelectListener {
    private final CarContactClickListener parent;

    CarEvidenceCallback(CarContactClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSelect(int evidence) {
        parent.item.setEvid(evidence + "");
        // Notifies the activity's adapter so the row is rebound and shows the icon for the new
        // evid.
        parent.adapter.activity.adapter.notifyDataSetChanged();
    }
}
