/*
 * Static option tables for the pickers. Car types, car lengths and goods types are kept as JSON
 * strings and parsed into new CarTypeBean lists on every call, so callers may change a returned
 * list without affecting later calls. The car type and length tables end with a 不限 entry that
 * callers can ask to drop. getDateOptions builds three day choices from the current clock.
 */
package com.welvitec.ttslenterprise.common;

import com.alibaba.fastjson.JSON;
import com.welvitec.ttslenterprise.bean.CarTypeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CommonData {

    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static int pageSize = 15;

    /**
     * The 不限 entry must stay last here and in carLengthJson, because the getters hide it by
     * removing the final element.
     */
    public static String carTypeJson = "[{'id':5,'name':'厢式车'},{'id':7,'name':'冷藏车'},{'id':1,'name':'平板车'},{'id':3,'name':'高栏车'},{'id':2,'name':'低栏车'},{'id':4,'name':'半封闭车'},{'id':6,'name':'自卸车'},{'id':'0','name':'不限'}]";
    public static String carLengthJson = "[{'name':'4.2米','id':'4.2'},{'name':'5.2米','id':'5.2'},{'name':'5.6米','id':'5.6'}, {'name':'6.2米','id':'6.2'}, {'name':'6.8米','id':'6.8'}, {'name':'7.2米','id':'7.2'}, {'name':'7.6米','id':'7.6'}, {'name':'8米','id':'8'}, {'name':'8.6米','id':'8.6'}, {'name':'9.6米','id':'9.6'}, {'name':'12.5米','id':'12.5'}, {'name':'13米','id':'13'}, {'name':'13.5米','id':'13.5'}, {'name':'15米','id':'15'}, {'name':'17.5米','id':'17.5'}, {'name':'不限','id':'0'}]";
    public static String goodsTypeJson = "[{'id':1,'name':'普货'},{'id':2,'name':'重货'},{'id':3,'name':'泡货'},{'id':4,'name':'设备'},{'id':5,'name':'电子产品'},{'id':6,'name':'电器'},{'id':7,'name':'果蔬生鲜'},{'id':8,'name':'易碎品'},{'id':9,'name':'危险品'},{'id':10,'name':'木材'}]";

    public static List getCarTypes(boolean showUnlimited) {
        List items = JSON.parseArray(carTypeJson, CarTypeBean.class);
        // Without the unlimited option, the last element is removed: car types go from eight
        // entries to seven, and car lengths from sixteen to fifteen.
        if(!showUnlimited) {
            items.remove(items.size()- 1);
        }
        return items;
    }

    public static List getCarLengths(boolean showUnlimited) {
        List items = JSON.parseArray(carLengthJson, CarTypeBean.class);
        if(!showUnlimited) {
            items.remove(items.size()- 1);
        }
        return items;
    }

    /**
     * The goods table has no 不限 entry, so this getter takes no flag.
     */
    public static List getGoodsTypes() {
        return JSON.parseArray(goodsTypeJson, CarTypeBean.class);
    }

    /**
     * Maps a display name back to its length id by linear search. For example, "6.8米" gives "6.8"
     * and "不限" gives "0". An unknown name yields an empty string, and a null name throws because
     * equals is called on it.
     */
    public static String getCarLengthIdByName(String name) {
        String id = "";
        List lengths = JSON.parseArray(carLengthJson, CarTypeBean.class);
        for(Object o : lengths) {
            if(name.equals(((CarTypeBean) o).getName())) {
                id = ((CarTypeBean) o).getId();
                break;
            }
        }
        return id;
    }

    /** 今天、明天、后天三个日期选项 */
    public static List getDateOptions() {
        List dateOptions = new ArrayList<>();
        // A single Calendar is advanced one day at a time, so the end of a month or year rolls
        // over into the next.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");
        String todayDate = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, 1);
        String tomorrowDate = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, 1);
        String dayAfterTomorrowDate = dateFormat.format(calendar.getTime());

        CarTypeBean today = new CarTypeBean();
        // Ids 1, 2 and 3 mark today, tomorrow and the day after, and each label embeds the
        // formatted day.
        today.setId("1");
        today.setName("今天(" + todayDate + ")");
        CarTypeBean tomorrow = new CarTypeBean();
        tomorrow.setId("2");
        tomorrow.setName("明天(" + tomorrowDate + ")");
        CarTypeBean dayAfterTomorrow = new CarTypeBean();
        dayAfterTomorrow.setId("3");
        dayAfterTomorrow.setName("后天(" + dayAfterTomorrowDate + ")");
        dateOptions.add(today);
        dateOptions.add(tomorrow);
        dateOptions.add(dayAfterTomorrow);
        return dateOptions;
    }
}
