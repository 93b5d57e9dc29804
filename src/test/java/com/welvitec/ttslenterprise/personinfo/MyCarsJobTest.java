/*
 * Tests the my-cars screen and its exact search. It covers the fleet list rows, calling a driver,
 * a vehicle's detail screen with photo browsing and removal, paging at 15 rows, the empty
 * placeholder, and filtering by vehicle type or plate. Vehicles are seeded with
 * MeFixture.fleetVehicle, changed under the State lock, and found in the list by plate rather than
 * by position. Results of child screens such as the type picker are handed back by hand through
 * Robolectric's receiveResult, as the system would deliver them.
 */
package com.welvitec.ttslenterprise.personinfo;

import static com.welvitec.ttslenterprise.personinfo.MeFixture.rows;
import static com.welvitec.ttslenterprise.personinfo.MeFixture.started;
import static com.welvitec.ttslenterprise.personinfo.MeFixture.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CarTypeBean;
import com.welvitec.ttslenterprise.bean.WaiXieCarBean;
import com.welvitec.ttslenterprise.util.PhotoBrowser.ViewPagerActivity;
import com.welvitec.ttslenterprise.view.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.State;

/** Issue 16, jobs 4 and 5: my cars (the fleet, a vehicle's details, removal) and the exact search. */
@RunWith(RobolectricTestRunner.class)
public class MyCarsJobTest {

    /**
     * One backend serves the class, and each test uses its own account.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Me tab, then my cars; its fleet list once the first page is in. */
    private static XListView myCars(String phone, Activity[] screen, int expected) throws Exception {
        Activity main = MeFixture.mainScreen(phone);
        MeFixture.meTab(main);
        AppDriver.click(main, R.id.relative_myCars);
        screen[0] = AppDriver.follow(main, 3000);
        XListView list = screen[0].findViewById(R.id.lv_car);
        until(expected + " fleet rows", 5000, () -> rows(list).getCount() == expected
                && rows(list).getItem(0) instanceof WaiXieCarBean);
        return list;
    }

    /**
     * Scans the unwrapped rows by plate and fails naming the plate when none matches.
     */
    private static int indexOfPlate(ListView list, String plate) {
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (plate.equals(((WaiXieCarBean) rows(list).getItem(i)).getVno())) return i;
        }
        throw new AssertionError("no row " + plate);
    }

    /**
     * Searches depth-first in child order and returns the first ImageView that has a click
     * listener, or null when there is none.
     */
    private static View firstClickableImage(View v) {
        if (v instanceof ImageView && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstClickableImage(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void fleetListsVehiclesCallsADriverOpensOneAndRemovesIt() throws Exception {
        String phone = AppDriver.newAccount("1");
        // This is everything from index 7 on, so for an 11-digit phone it is the last four digits.
        String tail = phone.substring(7);
        State.Vehicle busy = MeFixture.fleetVehicle(phone, "浙B1" + tail);
        State.Vehicle idle = MeFixture.fleetVehicle(phone, "浙B2" + tail);
        // Only busy carries an order with status "1". That is what shows img_familiar_car on its
        // row and hides it on idle's.
        MeFixture.order(phone, busy, "1");
        Activity[] screen = new Activity[1];
        XListView list = myCars(phone, screen, 2);
        Activity cars = screen[0];

        int b = indexOfPlate(list, busy.plate), i = indexOfPlate(list, idle.plate);
        View busyRow = MeFixture.row(list, b), idleRow = MeFixture.row(list, i);
        State.Driver driver = AppDriver.server.state.drivers.get(idle.driverId);
        assertEquals(driver.name, text(idleRow, R.id.tv_driver_name));
        assertEquals("9.6米", text(idleRow, R.id.tv_car_length));
        assertEquals("厢式车", text(idleRow, R.id.tv_car_type));
        assertEquals("杭州西湖区", text(idleRow, R.id.tv_current_location));
        assertEquals(View.VISIBLE, busyRow.findViewById(R.id.img_familiar_car).getVisibility());
        assertEquals(View.GONE, idleRow.findViewById(R.id.img_familiar_car).getVisibility());

        // The contact dialog's content is the driver's name and phone joined by a full-width
        // colon. Confirming it starts the tel: intent.
        idleRow.findViewById(R.id.img_contact).performClick();
        assertEquals(driver.name + "：" + driver.phone,
                ((TextView) MeFixture.dialog().findViewById(R.id.tv_content)).getText().toString());
        MeFixture.confirm();
        assertEquals("tel:" + driver.phone, started(cars).getDataString());

        idleRow.performClick();
        Intent open = started(cars);
        // The row click passes the vehicle id as the "vid" extra.
        assertEquals(idle.id, open.getStringExtra("vid"));
        Activity details = AppDriver.open(open);
        until("the vehicle", 5000, () -> idle.plate.equals(text(details.getWindow().getDecorView(), R.id.tv_vNo)));
        // The address is the vehicle's addr followed by an opening bracket. Only that prefix is
        // checked.
        assertTrue(text(details.getWindow().getDecorView(), R.id.tv_addr).startsWith("杭州西湖区("));
        assertEquals("杭州-北京", text(details.getWindow().getDecorView(), R.id.tv_citys));

        // Gives the ViewPager time to build its pages before they are searched for a clickable
        // photo.
        AppDriver.idle(300);
        View photo = firstClickableImage(details.findViewById(R.id.vp_pic));
        assertNotNull("a photo page", photo);
        photo.performClick();
        assertEquals(ViewPagerActivity.class.getName(), started(details).getComponent().getClassName());

        // On the detail screen tv_right opens the "删除车辆" dialog. Confirming removes the vehicle
        // from the account's fleet, finishes the screen and shows "删除成功".
        AppDriver.click(details, R.id.tv_right);
        assertEquals("删除车辆", ((TextView) MeFixture.dialog().findViewById(R.id.tv_header)).getText().toString());
        MeFixture.confirm();
        until("the removal", 5000, details::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(MeFixture.account(phone).fleet.containsKey(idle.id));
        // After a short idle the list behind the detail has dropped the row, and the test does not
        // reload it.
        AppDriver.idle(100);
        assertEquals(1, rows(list).getCount());
        assertEquals(busy.plate, ((WaiXieCarBean) rows(list).getItem(0)).getVno());
    }

    @Test
    public void aFullPageLoadsTheNextOneAtTheEndOfTheList() throws Exception {
        String phone = AppDriver.newAccount("1");
        // Seeds 16 vehicles with plates "浙C" plus a two-digit n and the phone from index 8, so n =
        // 3 gives "浙C03" plus that tail. A page holds 15, so the 16th only arrives with page two.
        for (int n = 0; n < 16; n++) {
            MeFixture.fleetVehicle(phone, "浙C" + String.format("%02d", n) + phone.substring(8));
        }
        Activity[] screen = new Activity[1];
        XListView list = myCars(phone, screen, 15);
        // Calls the list's scroll callbacks directly: visible count equal to total count puts the
        // last row on screen. The following SCROLL_STATE_IDLE is what starts the next page's load.
        list.onScroll(list, 0, list.getCount(), list.getCount()); // scrolled to the end
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until("the second page", 5000, () -> rows(list).getCount() == 16);
    }

    @Test
    public void noFleetShowsHowToAddOne() throws Exception {
        Activity main = MeFixture.mainScreen(AppDriver.newAccount("1"));
        MeFixture.meTab(main);
        AppDriver.click(main, R.id.relative_myCars);
        Activity cars = AppDriver.follow(main, 3000);
        XListView list = cars.findViewById(R.id.lv_car);
        // An empty fleet yields a single placeholder row that is not a vehicle bean.
        until("the empty fleet", 5000, () -> rows(list).getCount() == 1 && !(rows(list).getItem(0) instanceof WaiXieCarBean));
        assertEquals("暂无外协车辆\n请前往示例公司网站添加！", text(MeFixture.row(list, 0), R.id.tv_nodata));
    }

    @Test
    public void exactSearchFiltersTheFleetByPlateAndType() throws Exception {
        String phone = AppDriver.newAccount("1");
        String tail = phone.substring(7);
        State.Vehicle box = MeFixture.fleetVehicle(phone, "浙D1" + tail);
        State.Vehicle flat = MeFixture.fleetVehicle(phone, "浙D2" + tail);
        synchronized (AppDriver.server.state) {
            // Changing flat to type "1" before the list loads makes the type filter below match
            // only it.
            flat.typeId = "1";
            flat.typeName = "平板车";
        }
        Activity[] screen = new Activity[1];
        XListView list = myCars(phone, screen, 2);

        AppDriver.click(screen[0], R.id.tv_find);
        Activity search = AppDriver.follow(screen[0], 3000);
        AppDriver.click(search, R.id.tv_carType);
        // The type picker's start intent is opened by hand. Its grid is scanned for the
        // CarTypeBean with id "1"; if none exists, flatType stays -1 and getView fails.
        Intent request = started(search);
        Activity types = AppDriver.open(request);
        GridView grid = types.findViewById(R.id.city_proPanel);
        int flatType = -1;
        for (int n = 0; n < grid.getAdapter().getCount(); n++) {
            if ("1".equals(((CarTypeBean) grid.getAdapter().getItem(n)).getId())) flatType = n;
        }
        // Clicking that item finishes the picker with a result. The result code and intent are
        // then fed back to the search screen, as the system would deliver them.
        grid.performItemClick(grid.getAdapter().getView(flatType, null, grid), flatType, flatType);
        assertTrue(types.isFinishing());
        shadowOf(search).receiveResult(request, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("平板车", text(search.getWindow().getDecorView(), R.id.tv_carType));
        AppDriver.click(search, R.id.tv_search);
        // The search screen finishes on tv_search, and the fleet list reloads with the chosen
        // filter.
        assertTrue(search.isFinishing());
        until("the filtered fleet", 5000, () -> rows(list).getCount() == 1);
        assertEquals(flat.plate, ((WaiXieCarBean) rows(list).getItem(0)).getVno());

        // a second search, by a plate that is not of this type
        AppDriver.click(screen[0], R.id.tv_find);
        Activity again = AppDriver.follow(screen[0], 3000);
        // This second search screen is new, so the type chosen before is not carried over and box,
        // a 厢式车, is still found by its plate.
        AppDriver.type(again, R.id.et_carNo, box.plate);
        AppDriver.click(again, R.id.tv_search);
        until("the plate's row", 5000, () -> rows(list).getCount() == 1
                && box.plate.equals(((WaiXieCarBean) rows(list).getItem(0)).getVno()));
        AppDriver.click(screen[0], R.id.tv_find);
        Activity none = AppDriver.follow(screen[0], 3000);
        AppDriver.type(none, R.id.et_carNo, "无此车");
        AppDriver.click(none, R.id.tv_search);
        // With no match the only row is the placeholder carrying the not-found text. The count is
        // not checked, only that row 0 is not a vehicle.
        until("no rows", 5000, () -> !(rows(list).getItem(0) instanceof WaiXieCarBean));
        assertEquals("没有查找到符合条件的车辆！", text(MeFixture.row(list, 0), R.id.tv_nodata));
    }
}
