/*
 * Merges newly fetched cars into an existing list on a worker thread, matching on vid. It then
 * posts a refresh of the full-list adapter and saves the merged list through the activity's
 * cacheCars.
 */
package com.welvitec.ttslenterprise.publishcar;

import com.welvitec.ttslenterprise.bean.SelectCarBean;

import java.util.List;

class CarsMergeThread extends Thread {

    final SelectCarActivity activity;
    final List newCars;
    final List cars;

    CarsMergeThread(SelectCarActivity activity, List cars, List newCars) {
        this.activity = activity;
        this.cars = cars;
        this.newCars = newCars;
    }

    @Override
    public void run() {
        int cachedSize = cars.size();
        int newSize = newCars.size();
        int i, j;
        SelectCarBean car;
        SelectCarBean oldCar;
        // 按 vid 合并：已存在则更新，否则追加
        for (i = 0; i < newSize; i++) {
            car = (SelectCarBean) newCars.get(i);
            for (j = 0; j < cachedSize; j++) {
                oldCar = (SelectCarBean) cars.get(j);
                // Both vids are trimmed, so " A1" and "A1" count as the same car.
                if (car.getVid().trim().equals(oldCar.getVid().trim())) {
                    oldCar.clone(car);
                    break;
                }
            }
            // j equals cachedSize only when the inner loop ended without a break, meaning no
            // match. cachedSize is fixed before the loop, so a car appended here is never compared
            // with later new cars, and two new cars sharing a vid are both appended.
            if (j == cachedSize) {
                cars.add(car);
            }
        }
        // The adapter refresh goes through the handler, while cacheCars is called on this thread.
        activity.handler.post(new NotifyAdapterRunnable(this));
        activity.cacheCars(cars);
    }
}
