package com.welvitec.ttslenterprise.publishcar;

import android.os.AsyncTask;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.SelectCarBean;
import com.welvitec.ttslenterprise.util.NoDataAdapter;

/**
 * Filters allCars by vehicle number on a worker thread and shows the matches, or a "no matching
 * vehicles" placeholder when none match.
 */
class CarSearchTask extends AsyncTask<String, Integer, Void> {

    final SelectCarActivity activity;

    CarSearchTask(SelectCarActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... keyword) {
        String key = keyword[0];
        int size = activity.allCars.size();
        for (int i = 0; i < size; i++) {
            SelectCarBean car = (SelectCarBean) activity.allCars.get(i);
            // The match ignores case on both sides, so key "a1" matches vno "XA123". Matches are
            // appended to filteredCars, which is never cleared here.
            if (car.getVno().toUpperCase().contains(key.toUpperCase())) {
                activity.filteredCars.add(car);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (activity.filteredCars.size() == 0) {
            activity.carList.setAdapter(new NoDataAdapter(activity.activity, "没有符合的车辆！", R.mipmap.no_gps_car));
        } else {
            activity.carList.setAdapter(activity.filteredAdapter);
        }
    }
}
