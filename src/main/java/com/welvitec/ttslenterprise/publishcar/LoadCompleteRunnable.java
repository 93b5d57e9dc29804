package com.welvitec.ttslenterprise.publishcar;

class LoadCompleteRunnable implements Runnable {

    final CachedCarsLoadThread parent;

    LoadCompleteRunnable(CachedCarsLoadThread parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The dialog is closed before loadCars is called.
        parent.callback.dismiss();
        parent.activity.loadCars();
    }
}
