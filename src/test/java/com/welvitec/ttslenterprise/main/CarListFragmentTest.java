/*
 * Tests of the find tab's vehicle list against the shared backend, driven through the FindSteps
 * helpers. The first test checks that known plates are listed and that the four pickers (from, to,
 * type, length) narrow the rows and show their labels. The second grants location permissions,
 * sets a last-known network position and seeds 16 car sources. It then runs LocationService by
 * hand so a saved location exists, and pages the list to its end. The third swaps the list route
 * for one that fails and then for one that returns status "0". It then ends the session and checks
 * the placeholder adapter and the redirect to login.
 */
package com.welvitec.ttslenterprise.main;

import static com.welvitec.ttslenterprise.main.FindSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.welvitec.ttslenterprise.Location.LocationService;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.CarBean;
import com.welvitec.ttslenterprise.login.LoginActivity;
import com.welvitec.ttslenterprise.util.NoDataAdapter;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** Issue 14, job 1: the find tab's vehicle list. */
@RunWith(RobolectricTestRunner.class)
public class CarListFragmentTest {

    /**
     * Runs once for the class; the tests share the backend and any car sources the other tests
     * have added.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    @Test
    public void findTabListsVehiclesAndEachPickerNarrowsThem() throws Exception {
        Activity main = openFind(AppDriver.newAccount("1"));
        CarListFragment cars = carList(main);
        // Both plates are present before any filter is applied; this test does not add them.
        assertTrue(rowWith(cars.listView, "浙A12345") >= 0);
        assertTrue(rowWith(cars.listView, "苏E66778") >= 0);

        // Each click starts a picker for a result. pick opens that picker, taps the label (and a
        // city for a province), returns the result to the main screen and waits until no list is
        // refreshing.
        AppDriver.click(main, R.id.ll_fromCity);
        pick(main, R.id.gd_proPanel, "浙江", "杭州");
        AppDriver.click(main, R.id.ll_toCity);
        pick(main, R.id.gd_proPanel, "北京", null);
        AppDriver.click(main, R.id.ll_carType);
        pick(main, R.id.city_proPanel, "厢式车", null);
        AppDriver.click(main, R.id.ll_carLength);
        pick(main, R.id.city_proPanel, "9.6米", null);
        // The extra idle lets the load triggered by the last filter replace the rows before they
        // are read.
        AppDriver.idle(1500);

        // The four header labels are joined into one string so a failure shows all of them at
        // once.
        assertEquals("杭州|北京|厢式车|9.6米", ((TextView) main.findViewById(R.id.tv_fromCity)).getText() + "|"
                + ((TextView) main.findViewById(R.id.tv_toCity)).getText() + "|"
                + ((TextView) main.findViewById(R.id.tv_carType)).getText() + "|"
                + ((TextView) main.findViewById(R.id.tv_carLength)).getText());
        int row = rowWith(cars.listView, "浙A12345");
        assertTrue(row >= 0);
        // The filters must drop 苏E66778 and keep 浙A12345, and the kept row must show both cities
        // and the price text.
        assertTrue(rowWith(cars.listView, "苏E66778") < 0);
        String text = texts(row(cars.listView, row));
        assertTrue(text, text.contains("杭州|") && text.contains("北京|") && text.contains("价格电话商议"));
    }

    @Test
    public void savedLocationGivesDistancesAndLoadMorePagesToTheEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and a last-known network position at 34.75, 113.62 are arranged before login
        // so that a position is available when the location service runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(34.75);
        fix.setLongitude(113.62);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // Seeds 16 sources for vehicle "35" on route 410100 to 370200, with notes 分页车0 to 分页车15.
        // That is one more than the 15-row first page checked below, so a second page is needed.
        for (int i = 0; i < 16; i++) carSource("35", "410100", "370200", "分页车" + i);

        Activity main = AppDriver.login(AppDriver.launch(), AppDriver.newAccount("1"));
        // Robolectric records startService calls without running them. Each recorded
        // LocationService intent is built and given onStartCommand by hand; other recorded
        // services are only drained from the queue.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (LocationService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
            }
        }
        // Distances can only be shown once a latitude has been saved, so the test waits for it
        // before opening the tab.
        waitFor(() -> !AppPreferences.getInstance().getSavedLocation().getLat().isEmpty(), 5000);
        AppDriver.click(main, R.id.linear_find);
        // The first page must hold exactly 15 rows. The loop below expects all of them to be
        // sources seeded here, each with a distance ending in 公里.
        waitFor(() -> main.findViewById(R.id.frame_content1) != null && carRows(main).size() == 15, 8000);
        for (CarBean car : carRows(main)) {
            assertTrue(car.getNote().startsWith("分页车"));
            assertTrue(car.getDistance(), car.getDistance().endsWith("公里"));
        }

        // The toast record is cleared so that only a toast raised while paging ends the loop.
        ShadowToast.reset();
        // Each round scrolls to the end and waits for more rows or a toast. The cap of 30 rounds
        // makes a list that never finishes fail the assertion below instead of looping forever.
        for (int pages = 0; ShadowToast.getTextOfLatestToast() == null && pages < 30; pages++) {
            int before = carRows(main).size();
            scrollToEnd(carList(main).listView);
            waitFor(() -> carRows(main).size() > before || ShadowToast.getTextOfLatestToast() != null, 8000);
        }
        assertEquals("数据已全部加载", ShadowToast.getTextOfLatestToast());
        // Exactly 16 matching rows after paging means every seeded source loaded once, with none
        // repeated across pages.
        int mine = 0;
        for (CarBean car : carRows(main)) if (car.getNote().startsWith("分页车")) mine++;
        assertEquals(16, mine);
    }

    @Test
    public void emptyFailedAndExpiredListsShowTheirPlaceholderOrLogin() throws Exception {
        String phone = AppDriver.newAccount("1");
        Activity main = AppDriver.login(AppDriver.launch(), phone);
        // The list route is replaced by a handler that throws, only while the tab opens; withRoute
        // restores the original handler afterwards.
        withRoute("/WaitVehicle/GetWaitVehicleListASCII", r -> {
            throw new IllegalStateException("down");
        }, () -> {
            AppDriver.click(main, R.id.linear_find);
            // A failed load replaces CarListAdapter with NoDataAdapter, whose only row shows the
            // server error text.
            waitFor(() -> main.findViewById(R.id.frame_content1) != null
                    && rawAdapter(list(main, 0)) instanceof NoDataAdapter, 8000);
        });
        assertTrue(texts(row(list(main, 0), 0)).contains("服务器异常"));
        // The placeholder's tv_failed_refresh retries, and by now the original route is back in
        // place, so the real list returns.
        tapRow(list(main, 0), 0, R.id.tv_failed_refresh);
        waitFor(() -> rawAdapter(list(main, 0)) instanceof CarListAdapter && !carRows(main).isEmpty(), 8000);

        // A reply with status "0" must produce the same error placeholder; changing the car type
        // is what triggers the new request.
        withRoute("/WaitVehicle/GetWaitVehicleListASCII",
                r -> r.sendDes(BackendServer.Req.env("0", "查询失败", "")), () -> {
                    AppDriver.click(main, R.id.ll_carType);
                    pick(main, R.id.city_proPanel, "冷藏车", null);
                    waitFor(() -> rawAdapter(list(main, 0)) instanceof NoDataAdapter, 8000);
                });
        assertTrue(texts(row(list(main, 0), 0)).contains("服务器异常"));

        // A route with no sources must show the not-found text instead of the error text.
        AppDriver.click(main, R.id.ll_fromCity);
        pick(main, R.id.gd_proPanel, "重庆", null);
        AppDriver.click(main, R.id.ll_toCity);
        pick(main, R.id.gd_proPanel, "天津", null);
        waitFor(() -> texts(row(list(main, 0), 0)).contains("未找到符合条件的车源"), 8000);

        // Every token of the account is dropped on the server. The next load, triggered by
        // choosing 不限 length, must clear the stored token and show the expired dialog, and
        // confirming it must start LoginActivity.
        expire(phone);
        AppDriver.click(main, R.id.ll_carLength);
        pick(main, R.id.city_proPanel, "不限", null);
        waitFor(() -> AppPreferences.getInstance().getToken().isEmpty(), 8000);
        assertTrue(dialog(true).contains("登录失效"));
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(main, 3000).getComponent().getClassName());
    }
}
