/*
 * Runs on the handler after a merge and notifies the full-list adapter that allCars changed.
 */
package com.welvitec.ttslenterprise.publishcar;

class NotifyAdapterRunnable implements Runnable {

    final CarsMergeThread parent;

    NotifyAdapterRunnable(CarsMergeThread parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.allAdapter.notifyDataSetChanged();
    }
}
