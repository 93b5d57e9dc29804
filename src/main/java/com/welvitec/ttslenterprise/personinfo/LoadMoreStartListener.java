/*
 * Connects the list's load-more trigger to the fragment: pageIndex is advanced first, then
 * loadMoreCars runs with the current searchCondition fields, so the request carries the
 * already-incremented page.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.welvitec.ttslenterprise.view.OnLoadMoreListener;

class LoadMoreStartListener implements OnLoadMoreListener {
    final MyWaiXieCarFragment owner;

    LoadMoreStartListener(final MyWaiXieCarFragment owner) {
        this.owner = owner;
    }

    public void onLoadMore() {
        ++this.owner.pageIndex;
        this.owner.loadMoreCars(this.owner.searchCondition.carLocation, this.owner.searchCondition.carDestination, this.owner.searchCondition.carType, this.owner.searchCondition.carLength, this.owner.searchCondition.carNo);
    }
}
