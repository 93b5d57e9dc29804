/*
 * Loads the current user's cached car list on a worker thread and fills the activity's allCars
 * from it. UI work is posted to the activity's handler. A non-empty cache clears showLoadingDialog
 * and posts SetCarsAdapterRunnable to show the full list. An empty or unreadable cache resets the
 * stored last-cache time to a fixed early value and sets showLoadingDialog. Either way,
 * LoadCompleteRunnable is posted last to dismiss the dialog and call loadCars.
 */
package com.welvitec.ttslenterprise.publishcar;

import com.alibaba.fastjson.JSONArray;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.SelectCarBean;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.StringUtils;

import java.util.List;

class CachedCarsLoadThread extends Thread {

    final SelectCarActivity activity;
    final LoadingDialog loadingDialog;

    CachedCarsLoadThread(SelectCarActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void run() {
        // The file name is "cachedcars" plus the user id, the same name CachedCarsSaveThread
        // writes, so each user reads only their own cache.
        String cachedJson = FileUtils.readFile(activity.activity, "cachedcars" + AppPreferences.getInstance().getUserId());
        if (!StringUtils.isEmpty(cachedJson)) {
            List<SelectCarBean> list = JSONArray.parseArray(cachedJson, SelectCarBean.class);
            if (list != null && list.size() != 0) {
                activity.showLoadingDialog = false;
                activity.allCars.clear();
                activity.allCars.addAll(list);
                activity.handler.post(new SetCarsAdapterRunnable(this));
            } else {
                // 无缓存车辆时重置缓存时间
                UserPreferences.getInstance().setSelectCarsLastCacheTime("1900-01-01 00:00:00");
                activity.showLoadingDialog = true;
            }
        } else {
            UserPreferences.getInstance().setSelectCarsLastCacheTime("1900-01-01 00:00:00");
            activity.showLoadingDialog = true;
        }
        // Handler posts run in order, so on a cache hit the adapter is set before loadCars runs.
        activity.handler.post(new LoadCompleteRunnable(this));
    }
}
