/*
 * Connects the list's refresh trigger to a page-1 search. pageIndex is set back to 1 so later
 * load-more steps count from there, then searchCars runs with the current searchCondition fields.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.welvitec.ttslenterprise.view.OnRefreshListener;

class RefreshStartListener implements OnRefreshListener {
    final MyWaiXieCarFragment owner;

    RefreshStartListener(final MyWaiXieCarFragment owner) {
        this.owner = owner;
    }

    public void onRefresh() {
        this.owner.pageIndex = 1;
        this.owner.searchCars(this.owner.searchCondition.carLocation, this.owner.searchCondition.carDestination, this.owner.searchCondition.carType, this.owner.searchCondition.carLength, this.owner.searchCondition.carNo);
    }
}
