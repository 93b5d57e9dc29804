/*
 * Walks the app's pickers as a user would. A button on a publish screen or on the find tab starts
 * a picker, Screens.tap chooses a row, and Screens.answer hands the finished picker's result back
 * to the screen that asked; that screen's label text and tag are then read. City pickers go
 * province first, then city: the nested city screen answers the province screen, and only then
 * does the province screen answer the caller. The county picker switches between province, city
 * and county tabs within one screen. Recent cities are checked across picks and across accounts,
 * and option pickers are checked for their labels and returned ids.
 */
package com.welvitec.ttslenterprise.common;

import static com.welvitec.ttslenterprise.common.Screens.answer;
import static com.welvitec.ttslenterprise.common.Screens.labels;
import static com.welvitec.ttslenterprise.common.Screens.started;
import static com.welvitec.ttslenterprise.common.Screens.tag;
import static com.welvitec.ttslenterprise.common.Screens.tap;
import static com.welvitec.ttslenterprise.common.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The region and option pickers, reached from publish car, publish goods and the find tab's car list. */
@RunWith(RobolectricTestRunner.class)
public class PickerJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /** Opens the picker the caller's view starts. */
    private static Activity picker(Activity caller, int view, Intent[] request) throws Exception {
        // The click must start a screen. The request is stored in request[0] so the caller can
        // later answer that same intent, and the picker is opened from it.
        AppDriver.click(caller, view);
        request[0] = started(caller);
        return AppDriver.open(request[0]);
    }

    @Test
    public void cityPickerReturnsTheProvincesCityAndKeepsItAsRecent() throws Exception {
        Activity publish = Screens.publishCar();
        Intent[] request = new Intent[1];
        Activity provinces = picker(publish, R.id.tv_toCity, request);
        // A new account has no recent cities yet, so the hot section is hidden.
        assertEquals(View.GONE, provinces.findViewById(R.id.ll_hotCity).getVisibility());
        // The to-city picker lists the whole-country row first.
        assertEquals("全国", labels(provinces, R.id.gd_proPanel).get(0));

        tap(provinces, R.id.gd_proPanel, "浙江");
        Intent cityRequest = started(provinces);
        Activity cities = AppDriver.open(cityRequest);
        // The city screen starts with a whole-province row, followed by the province's cities.
        assertEquals(Arrays.asList("全省", "杭州", "宁波", "温州"), labels(cities, R.id.city_proPanel));
        tap(cities, R.id.city_proPanel, "杭州");
        // The city screen's result goes to the province screen, which finishes with the province
        // id as pId; only then can the province screen answer publish.
        answer(provinces, cityRequest, cities);
        assertEquals("330000", shadowOf(provinces).getResultIntent().getStringExtra("pId"));
        answer(publish, request[0], provinces);
        assertEquals("杭州", text(publish, R.id.tv_toCity));
        // The label gets the city's name and the tag gets the id the picker returned.
        assertEquals("330100", tag(publish, R.id.tv_toCity));

        provinces = picker(publish, R.id.tv_fromCity, request);
        // After one pick the hot section appears in the from-city picker, and that picker has no
        // whole-country row.
        assertEquals(View.VISIBLE, provinces.findViewById(R.id.ll_hotCity).getVisibility());
        assertFalse(labels(provinces, R.id.gd_proPanel).contains("全国"));
        // Tapping the recent city returns it at once, with the same name and id as the two-screen
        // pick.
        tap(provinces, R.id.gd_hotCity, "杭州");
        answer(publish, request[0], provinces);
        assertEquals("杭州", text(publish, R.id.tv_fromCity));
        assertEquals("330100", tag(publish, R.id.tv_fromCity));
    }

    @Test
    public void wholeCountryAndHotProvinceReturnAtOnceWholeProvinceIsNotKept() throws Exception {
        Activity publish = Screens.publishCar();
        Intent[] request = new Intent[1];
        Activity provinces = picker(publish, R.id.tv_toCity, request);
        tap(provinces, R.id.gd_proPanel, "全国");
        answer(publish, request[0], provinces);
        assertEquals("全国", text(publish, R.id.tv_toCity));
        // The whole-country row returns straight away with id "0".
        assertEquals("0", tag(publish, R.id.tv_toCity));

        provinces = picker(publish, R.id.tv_toCity, request);
        tap(provinces, R.id.gd_proPanel, "北京");
        // No city screen is started for this province; the picker returns it directly.
        assertNull(shadowOf(provinces).getNextStartedActivity());
        answer(publish, request[0], provinces);
        assertEquals("110000", tag(publish, R.id.tv_toCity));

        provinces = picker(publish, R.id.tv_toCity, request);
        // The directly returned province is now the only recent entry.
        assertEquals(Arrays.asList("北京"), labels(provinces, R.id.gd_hotCity));
        tap(provinces, R.id.gd_proPanel, "江苏");
        Intent cityRequest = started(provinces);
        Activity cities = AppDriver.open(cityRequest);
        tap(cities, R.id.city_proPanel, "全省");
        answer(provinces, cityRequest, cities);
        answer(publish, request[0], provinces);
        assertEquals("江苏", text(publish, R.id.tv_toCity));
        assertEquals("320000", tag(publish, R.id.tv_toCity));

        provinces = picker(publish, R.id.tv_toCity, request);
        // Still only the earlier entry, so a whole-province pick made through the city screen is
        // not added to the recents.
        assertEquals(Arrays.asList("北京"), labels(provinces, R.id.gd_hotCity));
    }

    @Test
    public void recentCitiesAreKeptForEachUser() throws Exception {
        Activity publish = Screens.publishCar();
        Intent[] request = new Intent[1];
        Activity provinces = picker(publish, R.id.tv_fromCity, request);
        // The tap is all the first account does; its result is never handed back.
        tap(provinces, R.id.gd_proPanel, "上海");

        Activity login = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppDriver.type(login, R.id.et_phoneNum, AppDriver.newAccount("1"));
        AppDriver.type(login, R.id.et_password, AppDriver.PASSWORD);
        AppDriver.click(login, R.id.btn_login);
        // A second new account logs in through the login screen, and publish car is opened again
        // from the main screen it reaches.
        Activity main = AppDriver.follow(login, 10000);
        publish = Screens.fromHome(main, R.id.linear_find_goods);
        provinces = picker(publish, R.id.tv_fromCity, request);
        // The second account sees no recent section, so the first account's pick is not shown to
        // it.
        assertEquals(View.GONE, provinces.findViewById(R.id.ll_hotCity).getVisibility());
    }

    @Test
    public void countyPickerWalksProvinceCityCountyTabs() throws Exception {
        Activity publish = Screens.publishGoods();
        Intent[] request = new Intent[1];
        Activity county = picker(publish, R.id.tv_fromCity, request);
        // Each short idle lets the picker load the next tab's data before it is read.
        AppDriver.idle(100);
        assertEquals("选择省市区", text(county, R.id.tv_title));

        tap(county, R.id.gd_province, "浙江");
        AppDriver.idle(100);
        assertEquals("浙江", text(county, R.id.tv_province));
        tap(county, R.id.gd_cities, "杭州");
        AppDriver.idle(100);
        assertEquals("杭州", text(county, R.id.tv_city));
        // The same grid now lists the chosen city's counties.
        assertTrue(labels(county, R.id.gd_cities).contains("西湖区"));
        tap(county, R.id.gd_cities, "西湖区");
        // The result is set as soon as the county is tapped, before anything is handed back.
        assertEquals("330106", shadowOf(county).getResultIntent().getStringExtra("cId"));
        answer(publish, request[0], county);
        // The caller's label joins the city and county names, and its tag is the county id.
        assertEquals("杭州西湖区", text(publish, R.id.tv_fromCity));
        assertEquals("330106", tag(publish, R.id.tv_fromCity));
    }

    @Test
    public void countyPickerAsksForProvinceThenCityFirstAndTakesHotProvinces() throws Exception {
        Activity publish = Screens.publishGoods();
        Intent[] request = new Intent[1];
        Activity county = picker(publish, R.id.tv_toCity, request);
        AppDriver.idle(100);
        AppDriver.click(county, R.id.tv_city);
        // A tab further down refuses to open before its parent is chosen, and each refusal has its
        // own toast.
        assertEquals("请先选择省", ShadowToast.getTextOfLatestToast());
        AppDriver.click(county, R.id.tv_county);
        assertEquals("请先选择省市", ShadowToast.getTextOfLatestToast());

        tap(county, R.id.gd_hotProvince, "北京");
        AppDriver.idle(100);
        AppDriver.click(county, R.id.tv_county);
        assertEquals("请先选择省市", ShadowToast.getTextOfLatestToast());
        // Even with a province chosen, the county tab stays refused until a city is picked; this
        // province's city list has a single entry.
        assertEquals(Arrays.asList("北京"), labels(county, R.id.gd_cities));
        tap(county, R.id.gd_cities, "北京");
        AppDriver.idle(100);
        // The any row returns the level above, so the caller gets the same name and id as the
        // direct province pick in the earlier test.
        tap(county, R.id.gd_cities, "不限");
        answer(publish, request[0], county);
        assertEquals("北京", text(publish, R.id.tv_toCity));
        assertEquals("110000", tag(publish, R.id.tv_toCity));
    }

    @Test
    public void optionPickersReturnNameAndIdWithoutAny() throws Exception {
        Activity publish = Screens.publishGoods();
        Intent[] request = new Intent[1];
        Activity types = picker(publish, R.id.tv_carType, request);
        List<String> shown = labels(types, R.id.city_proPanel);
        // Publish goods shows seven car types and no any row.
        assertEquals(7, shown.size());
        assertFalse(shown.contains("不限"));
        tap(types, R.id.city_proPanel, "冷藏车");
        answer(publish, request[0], types);
        assertEquals("冷藏车", text(publish, R.id.tv_carType));
        assertEquals("7", tag(publish, R.id.tv_carType));

        Activity lengths = picker(publish, R.id.tv_carLength, request);
        shown = labels(lengths, R.id.city_proPanel);
        assertEquals(15, shown.size());
        assertFalse(shown.contains("不限"));
        tap(lengths, R.id.city_proPanel, "9.6米");
        answer(publish, request[0], lengths);
        assertEquals("9.6米", text(publish, R.id.tv_carLength));
        // The tag is the number alone: label "9.6米" gives tag "9.6".
        assertEquals("9.6", tag(publish, R.id.tv_carLength));

        Activity days = picker(publish, R.id.tv_time, request);
        assertEquals("装货时间", text(days, R.id.tv_title));
        shown = labels(days, R.id.list);
        assertEquals(3, shown.size());
        // Rows are matched by label, so the second row's label is read first; that row gives a
        // label starting "明天(" and id "2".
        tap(days, R.id.list, shown.get(1));
        answer(publish, request[0], days);
        assertTrue(text(publish, R.id.tv_time).startsWith("明天("));
        assertEquals("2", tag(publish, R.id.tv_time));

        Activity goods = picker(publish, R.id.tv_goodsName, request);
        assertEquals(10, labels(goods, R.id.city_proPanel).size());
        tap(goods, R.id.city_proPanel, "电器");
        answer(publish, request[0], goods);
        assertEquals("电器", text(publish, R.id.tv_goodsName));
        assertEquals("6", tag(publish, R.id.tv_goodsName));
    }

    @Test
    public void typedGoodsTypeIsReturnedWithNoIdAndEmptyTextIsRefused() throws Exception {
        Activity publish = Screens.publishGoods();
        Intent[] request = new Intent[1];
        Activity goods = picker(publish, R.id.tv_goodsName, request);
        AppDriver.click(goods, R.id.btn_ok);
        assertEquals("请选择货物类型", ShadowToast.getTextOfLatestToast());
        // Confirming with nothing chosen or typed shows a toast and leaves the picker open.
        assertFalse(goods.isFinishing());

        AppDriver.type(goods, R.id.et_other, "钢材");
        AppDriver.click(goods, R.id.btn_ok);
        answer(publish, request[0], goods);
        assertEquals("钢材", text(publish, R.id.tv_goodsName));
        // A typed goods type comes back with an empty tag, since it has no id.
        assertEquals("", tag(publish, R.id.tv_goodsName));
    }

    @Test
    public void carListAsksForAnyTypeAndLength() throws Exception {
        Activity main = Screens.main();
        AppDriver.idle(100);
        AppDriver.click(main, R.id.linear_find);
        AppDriver.idle(300);
        View list = main.findViewById(R.id.frame_content1);
        list.findViewById(R.id.ll_carType).performClick();
        Intent request = started(main);
        // The find tab's request carries isUnlimt true, which adds the any row: eight types here
        // against the seven that publish goods shows.
        assertTrue(request.getBooleanExtra("isUnlimt", false));
        Activity types = AppDriver.open(request);
        List<String> shown = labels(types, R.id.city_proPanel);
        assertEquals(8, shown.size());
        tap(types, R.id.city_proPanel, "不限");
        // The car list sits inside the main screen, so the main activity receives the result.
        answer(main, request, types);
        assertEquals("不限", ((TextView) list.findViewById(R.id.tv_carType)).getText().toString());
        assertEquals("0", list.findViewById(R.id.tv_carType).getTag());

        list.findViewById(R.id.ll_carLength).performClick();
        request = started(main);
        Activity lengths = AppDriver.open(request);
        // The any row comes after the fifteen lengths, which fill indexes 0 to 14, so it sits at
        // index 15.
        assertEquals("不限", labels(lengths, R.id.city_proPanel).get(15));
        tap(lengths, R.id.city_proPanel, "不限");
        answer(main, request, lengths);
        assertEquals("0", list.findViewById(R.id.tv_carLength).getTag());
    }
}
