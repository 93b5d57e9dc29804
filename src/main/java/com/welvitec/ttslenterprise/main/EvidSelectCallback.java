package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.util.OnSelectListener;

/**
 * Stores the selected value as the car's evid and refreshes the list.
 */
class EvidSelectCallback implements OnSelectListener {

    private final CarCallClickListener owner;

    EvidSelectCallback(CarCallClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(int evid) {
        // Stored as a string so bindCar's parseInt can map it to an icon; only 1 to 4 show one.
        owner.car.setEvid("" + evid);
        owner.adapter.fragment.adapter.notifyDataSetChanged();
    }
}
