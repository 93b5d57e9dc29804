/*
 * Turns a list of SelectCarBean into a JSON array on a worker thread and writes it to the per-user
 * cache file that CachedCarsLoadThread parses back. Every element must be a SelectCarBean, or the
 * cast in the loop throws before anything is written.
 */
package com.welvitec.ttslenterprise.publishcar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.SelectCarBean;
import com.welvitec.ttslenterprise.util.FileUtils;

import java.util.List;

class CachedCarsSaveThread extends Thread {

    final SelectCarActivity activity;
    final List cars;

    CachedCarsSaveThread(SelectCarActivity activity, List cars) {
        this.activity = activity;
        this.cars = cars;
    }

    @Override
    public void run() {
        int size = cars.size();
        JSONArray array = new JSONArray();
        JSONObject carJson;
        SelectCarBean car;
        // Each car becomes an object with exactly twelve keys. A bean field not put here is absent
        // from the cache and comes back unset after a reload, so any new field must be added here
        // too.
        for (int i = 0; i < size; i++) {
            car = (SelectCarBean) cars.get(i);
            carJson = new JSONObject();
            carJson.put("vno", car.getVno());
            carJson.put("vl", car.getVl());
            carJson.put("vt", car.getVt());
            carJson.put("vtna", car.getVtna());
            carJson.put("vid", car.getVid());
            carJson.put("addr", car.getAddr());
            carJson.put("ingreturn", car.getIngreturn());
            carJson.put("ingorder", car.getIngorder());
            carJson.put("type", car.getType());
            carJson.put("id", car.getId());
            carJson.put("fc", car.getFc());
            carJson.put("tc", car.getTc());
            array.add(carJson);
        }
        // The key matches the one CachedCarsLoadThread reads: "cachedcars" joined with the user
        // id.
        FileUtils.writeFile(activity.activity, "cachedcars" + AppPreferences.getInstance().getUserId(),
                array.toJSONString());
    }
}
