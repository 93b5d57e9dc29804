/*
 * Runs on the handler after the cache load: it dismisses the load thread's dialog, then calls the
 * activity's loadCars.
 */
package com.welvitec.ttslenterprise.publishcar;

class LoadCompleteRunnable implements Runnable {

    final CachedCarsLoadThread parent;

    LoadCompleteRunnable(CachedCarsLoadThread parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.loadingDialog.dismiss();
        parent.activity.loadCars();
    }
}
