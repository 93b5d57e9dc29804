package com.welvitec.ttslenterprise.publishcar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.SelectCarBean;
import com.welvitec.ttslenterprise.util.FileUtils;

import java.util.List;

/**
 * Serializes cars into a JSON array and writes it to the per-user file that CachedCarsLoadThread
 * reads.
 */
class CachedCarsSaveThread extends Thread {

    final SelectCarActivity activity;
    final List cars;

    CachedCarsSaveThread(SelectCarActivity activity, List cars) {
        this.activity = activity;
        this.cars = cars;
    }

    @Override
    public void run() {
        // size is read once, so the list must not shrink while this thread runs.
        int size = cars.size();
        JSONArray array = new JSONArray();
        JSONObject obj;
        SelectCarBean car;
        for (int i = 0; i < size; i++) {
            car = (SelectCarBean) cars.get(i);
            // Only these twelve keys are written, and they must match the names parseArray maps
            // back into SelectCarBean. Any other field is absent after a reload from cache.
            obj = new JSONObject();
            obj.put("vno", car.getVno());
            obj.put("vl", car.getVl());
            obj.put("vt", car.getVt());
            obj.put("vtna", car.getVtna());
            obj.put("vid", car.getVid());
            obj.put("addr", car.getAddr());
            obj.put("ingreturn", car.getIngreturn());
            obj.put("ingorder", car.getIngorder());
            obj.put("type", car.getType());
            obj.put("id", car.getId());
            obj.put("fc", car.getFc());
            obj.put("tc", car.getTc());
            array.add(obj);
        }
        FileUtils.writeFile(activity.activity, "cachedcars" + AppPreferences.getInstance().getUserId(),
                array.toJSONString());
    }
}
