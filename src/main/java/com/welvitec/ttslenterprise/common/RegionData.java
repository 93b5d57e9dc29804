/*
 * Builds region lists from two inline JSON strings on each call, and keeps the recent-city list as
 * JSON in UserPreferences. Province rows become ProvinceBean, while hot provinces, cities and
 * recent cities become CityBean through newCity. saveRecentCity reads the list through
 * getRecentCities and rewrites it, so toJson and the reader must use the same keys.
 */
package com.welvitec.ttslenterprise.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.CityBean;
import com.welvitec.ttslenterprise.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces and cities for the region pickers, and the current user's recent cities. Ids are
 * 6-digit administrative codes (province xx0000, city xxxx00); res/raw/counties lists the counties
 * under the same city ids. The hot provinces are the municipalities: their one city has the
 * province's own id. Each load parses anew and returns a new list, so callers may change it.
 */
public class RegionData {

    /**
     * This is not final, and saveRecentCity reads it on each call. At 6, a newly saved city plus
     * up to five older ones are kept.
     */
    public static int maxRecentCities = 6;

    /**
     * fastjson accepts the single quotes. Only hot rows carry "hot", and getBooleanValue reads a
     * missing key as false.
     */
    public static String provincesJson = "[{'pId':'110000','pName':'北京','hot':true},{'pId':'120000','pName':'天津','hot':true},{'pId':'310000','pName':'上海','hot':true},{'pId':'500000','pName':'重庆','hot':true},{'pId':'330000','pName':'浙江'},{'pId':'320000','pName':'江苏'},{'pId':'440000','pName':'广东'},{'pId':'410000','pName':'河南'},{'pId':'370000','pName':'山东'}]";
    /**
     * A city belongs to a province only through its pId. The four municipality rows reuse the
     * province id as cId.
     */
    public static String citiesJson = "[{'pId':'110000','cId':'110000','cName':'北京'}, {'pId':'120000','cId':'120000','cName':'天津'}, {'pId':'310000','cId':'310000','cName':'上海'}, {'pId':'500000','cId':'500000','cName':'重庆'}, {'pId':'330000','cId':'330100','cName':'杭州'}, {'pId':'330000','cId':'330200','cName':'宁波'}, {'pId':'330000','cId':'330300','cName':'温州'}, {'pId':'320000','cId':'320100','cName':'南京'}, {'pId':'320000','cId':'320500','cName':'苏州'}, {'pId':'440000','cId':'440100','cName':'广州'}, {'pId':'440000','cId':'440300','cName':'深圳'}, {'pId':'410000','cId':'410100','cName':'郑州'}, {'pId':'370000','cId':'370100','cName':'济南'}, {'pId':'370000','cId':'370200','cName':'青岛'}]";

    /**
     * Rows come back in JSON order, so the hot provinces come first.
     */
    public static List loadProvinces() {
        List items = new ArrayList();
        JSONArray arr = JSON.parseArray(provincesJson);
        for (int i = 0; i < arr.size(); i++) {
            ProvinceBean bean = new ProvinceBean();
            bean.setChecked(false);
            bean.setProvinceId(arr.getJSONObject(i).getString("pId"));
            bean.setProvinceName(arr.getJSONObject(i).getString("pName"));
            items.add(bean);
        }
        return items;
    }

    /**
     * Returns CityBean, not ProvinceBean. Each hot province becomes a city whose id and fId are
     * both the province id, so picking it works like picking its one city.
     */
    public static List loadHotProvinces() {
        List items = new ArrayList();
        JSONArray arr = JSON.parseArray(provincesJson);
        for (int i = 0; i < arr.size(); i++) {
            JSONObject o = arr.getJSONObject(i);
            if (o.getBooleanValue("hot")) {
                items.add(newCity(o.getString("pId"), o.getString("pName"), o.getString("pId")));
            }
        }
        return items;
    }

    /**
     * Matches on either id or name. For example, isHotProvince("", "上海") is true through the name.
     * A name such as "北京市" does not match, because no suffix is stripped here.
     */
    public static boolean isHotProvince(String id, String name) {
        List hot = loadHotProvinces();
        for (int i = 0; i < hot.size(); i++) {
            CityBean bean = (CityBean) hot.get(i);
            if (bean.getId().equals(id) || bean.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cities of province pId, each with fId = pId. A hot province gives its one city.
     */
    public static List loadCities(String pId) {
        // With a null or unknown pId, equals never matches and the list is empty. For example,
        // "330000" gives 杭州, 宁波 and 温州 in JSON order.
        List items = new ArrayList();
        JSONArray arr = JSON.parseArray(citiesJson);
        for (int i = 0; i < arr.size(); i++) {
            JSONObject o = arr.getJSONObject(i);
            if (o.getString("pId").equals(pId)) {
                items.add(newCity(o.getString("cId"), o.getString("cName"), pId));
            }
        }
        return items;
    }

    /**
     * Matches a located city name with or without "市", e.g. "杭州市" gives "330100". Returns ""
     * when nothing matches.
     */
    public static String findCityId(String cityName) {
        // TextUtils.isEmpty covers both null and "".
        if (TextUtils.isEmpty(cityName)) {
            return "";
        }
        JSONArray arr = JSON.parseArray(citiesJson);
        for (int i = 0; i < arr.size(); i++) {
            JSONObject o = arr.getJSONObject(i);
            // replace removes every 市 in the name, not only a trailing one. The first matching row
            // wins.
            if (o.getString("cName").equals(cityName.replace("市", ""))) {
                return o.getString("cId");
            }
        }
        return "";
    }

    /**
     * The current user's recent cities, newest first, kept as JSON in UserPreferences
     * "commonCity". Empty when none were saved.
     */
    public static List getRecentCities() {
        List items = new ArrayList();
        String saved = UserPreferences.getInstance().getCommonCity();
        if (TextUtils.isEmpty(saved)) {
            return items;
        }
        // If the stored text is malformed, parseArray throws before any item is added, so the
        // exception is printed and an empty list is returned.
        try {
            JSONArray arr = JSON.parseArray(saved);
            for (int i = 0; i < arr.size(); i++) {
                JSONObject o = arr.getJSONObject(i);
                items.add(newCity(o.getString("id"), o.getString("name"), o.getString("fId")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Puts city first in the recent list, drops an older entry with the same id and keeps at most
     * maxRecentCities.
     */
    public static void saveRecentCity(CityBean city) {
        // Worked example with recent cities [A,B,C,D,E,F]. Saving C gives [C,A,B,D,E,F]. Saving a
        // new G gives [G,A,B,C,D,E], so F is dropped once the size reaches maxRecentCities.
        List items = getRecentCities();
        JSONArray arr = new JSONArray();
        arr.add(toJson(city));
        for (int i = 0; i < items.size() && arr.size() < maxRecentCities; i++) {
            CityBean bean = (CityBean) items.get(i);
            // TextUtils.equals is null-safe, so two null ids count as the same city.
            if (!TextUtils.equals(bean.getId(), city.getId())) {
                arr.add(toJson(bean));
            }
        }
        // The whole list is rewritten on each save.
        UserPreferences.getInstance().setCommonCity(arr.toJSONString());
    }

    /**
     * show is left null on every bean built here.
     */
    private static CityBean newCity(String id, String name, String fId) {
        CityBean bean = new CityBean();
        bean.setId(id);
        bean.setName(name);
        bean.setfId(fId);
        return bean;
    }

    /**
     * show is not stored, so a recent city read back has show null. The keys written here must
     * stay the ones getRecentCities reads.
     */
    private static JSONObject toJson(CityBean city) {
        JSONObject o = new JSONObject();
        o.put("id", city.getId());
        o.put("name", city.getName());
        o.put("fId", city.getfId());
        return o;
    }
}
