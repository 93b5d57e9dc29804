package com.welvitec.ttslenterprise.publishcar;

import android.os.AsyncTask;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.SelectCarBean;
import com.welvitec.ttslenterprise.util.NoDataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters allCars by vehicle number on a worker thread and shows the matches, or a "no matching
 * vehicles" placeholder when none match. The matches go into filteredCars on the UI thread, and
 * only for a task that was not cancelled.
 */
class CarSearchTask extends AsyncTask<String, Integer, List> {

    final SelectCarActivity activity;

    CarSearchTask(SelectCarActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List doInBackground(String... keyword) {
        List matches = new ArrayList();
        String key = keyword[0];
        int size = activity.allCars.size();
        for (int i = 0; i < size; i++) {
            SelectCarBean car = (SelectCarBean) activity.allCars.get(i);
            // The match ignores case on both sides, so key "a1" matches vno "XA123".
            if (car.getVno().toUpperCase().contains(key.toUpperCase())) {
                matches.add(car);
            }
        }
        return matches;
    }

    @Override
    protected void onPostExecute(List matches) {
        activity.filteredCars.clear();
        activity.filteredCars.addAll(matches);
        if (activity.filteredCars.size() == 0) {
            activity.carList.setAdapter(new NoDataAdapter(activity.activity, "没有符合的车辆！", R.mipmap.no_gps_car));
        } else {
            activity.carList.setAdapter(activity.filteredAdapter);
        }
    }
}
