/*
 * Posted by the cache load thread to attach the full-list adapter to carList on the handler's
 * thread, after allCars has been refilled from the cache.
 */
package com.welvitec.ttslenterprise.publishcar;

class SetCarsAdapterRunnable implements Runnable {

    final CachedCarsLoadThread parent;

    SetCarsAdapterRunnable(CachedCarsLoadThread parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.carList.setAdapter(parent.activity.allAdapter);
    }
}
