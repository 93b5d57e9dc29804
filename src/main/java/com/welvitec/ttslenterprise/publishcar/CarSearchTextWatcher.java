/*
 * Re-runs the car search on every edit of the search box. An empty key restores the full-list
 * adapter; otherwise a new CarSearchTask filters allCars. The task is kept in filterTask so the
 * next edit can cancel it.
 */
package com.welvitec.ttslenterprise.publishcar;

import android.text.Editable;
import android.text.TextWatcher;

import com.welvitec.ttslenterprise.util.StringUtils;

class CarSearchTextWatcher implements TextWatcher {

    final SelectCarActivity activity;

    CarSearchTextWatcher(SelectCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so a box holding only spaces counts as empty and brings back the
        // full list.
        String key = activity.searchEdit.getText().toString().trim();
        // A running search is cancelled, so it neither replaces the full list nor shows an older
        // key's matches when it ends.
        if (activity.filterTask != null) {
            activity.filterTask.cancel(true);
        }
        if (StringUtils.isEmpty(key)) {
            // No task runs for an empty key; the full list is shown directly.
            activity.carList.setAdapter(activity.allAdapter);
        } else {
            // An AsyncTask can run only once, so each key gets a new task.
            activity.filterTask = new CarSearchTask(activity);
            activity.filterTask.execute(key);
        }
    }
}
