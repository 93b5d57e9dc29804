/*
 * Writes the evid picked after a reviewed call into the row's car as text, then redraws the list
 * so the row's icon changes.
 */
package com.welvitec.ttslenterprise.carlist;

import com.welvitec.ttslenterprise.util.OnSelectListener;

class EvidSelectListener implements OnSelectListener {

	final CarCallClickListener parent;

	EvidSelectListener(CarCallClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onSelect(int evidId) {
		parent.car.setEvid(""+evidId);
		parent.adapter.activity.adapter.notifyDataSetChanged();
	}

}
