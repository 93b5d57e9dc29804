/*
 * Robolectric tests for publishing a car source against a shared backend. The fleet, orders and
 * earlier publications are set up through the helpers vehicle, onATrip and source, which write
 * into AppDriver.server.state under its monitor. Each test drives PublishCarActivity and the
 * pickers it starts. Robolectric does not hand a finished screen's result back by itself, so pick,
 * chooseCar and returnTo deliver it to the form. waitFor polls for up to 10 s and idles the looper
 * 50 ms between checks, because lists and replies arrive later. Assertions read the backend state,
 * toasts, dialogs and started intents.
 */
package com.welvitec.ttslenterprise.publishcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.common.ProvinceSelectActivity;
import com.welvitec.ttslenterprise.login.LoginActivity;
import com.welvitec.ttslenterprise.main.MainActivity;
import com.welvitec.ttslenterprise.publishgoods.PushAnimationActivity;
import com.welvitec.ttslenterprise.publishgoods.PushResultActivity;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.view.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.backend.State;

/** Publishing a car source, choosing a fleet vehicle and quick publish from recent ones (issue 13). */
@RunWith(RobolectricTestRunner.class)
public class PublishCarJobTest {

    /**
     * One backend serves the whole class; accounts are kept apart by new phone numbers.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    @Test
    public void publishFromTheHomeTabOpensTheResultScreenWithShare() throws Exception {
        String phone = AppDriver.newAccount("1");
        // The vehicle's type and length ids decide the type and length text the form shows once
        // the car is chosen.
        State.Vehicle car = vehicle(phone, "5", "厢式车", "9.6");
        Activity main = AppDriver.login(AppDriver.launch(), phone);
        assertEquals(MainActivity.class, main.getClass());
        // The home tab's button opens the form; the test waits up to 5000 ms for it.
        AppDriver.click(main, R.id.linear_find_goods);
        Activity form = AppDriver.follow(main, 5000);
        assertEquals(PublishCarActivity.class, form.getClass());

        // The guide overlay is shown first and hidden by its button.
        assertEquals(View.VISIBLE, form.findViewById(R.id.guide).getVisibility());
        AppDriver.click(form, R.id.guide_btn);
        assertEquals(View.GONE, form.findViewById(R.id.guide).getVisibility());

        // pick returns the intent it started, so the picker's title extra can be checked.
        Intent from = pick(form, R.id.tv_fromCity, R.id.gd_proPanel, "北京");
        assertEquals(ProvinceSelectActivity.class.getName(), from.getComponent().getClassName());
        assertEquals("出发地", from.getStringExtra("title"));
        Intent to = pick(form, R.id.tv_toCity, R.id.gd_proPanel, "上海");
        assertEquals("目的地", to.getStringExtra("title"));
        chooseCar(form, car.plate);
        // Choosing the car fills plate, length ("9.6" becomes "9.6米") and type from the fleet
        // vehicle.
        assertEquals(car.plate, text(form, R.id.tv_choosecar));
        assertEquals("9.6米", text(form, R.id.tv_carLength));
        assertEquals("厢式车", text(form, R.id.tv_carType));
        AppDriver.type(form, R.id.et_name, "周师傅");
        AppDriver.type(form, R.id.et_phoneNumber, "13712345678");
        AppDriver.type(form, R.id.et_price, "3000");
        AppDriver.click(form, R.id.btn_submit);

        // Submitting starts the animation screen within 10000 ms and finishes the form.
        Activity pushing = AppDriver.follow(form, 10000);
        assertEquals(PushAnimationActivity.class, pushing.getClass());
        assertTrue(form.isFinishing());
        // The backend's newest car source for the account holds the picked codes, vehicle, type,
        // length, price, contact and status "1".
        State.CarSource published = latestSource(phone);
        assertEquals("110000", published.fc);
        assertEquals("310000", published.tc);
        assertEquals(car.id, published.vehicleId);
        assertEquals("5", published.vt);
        assertEquals("9.6", published.vl);
        assertEquals("3000", published.prc);
        assertEquals("周师傅", published.cn);
        assertEquals("13712345678", published.p);
        assertEquals("1", published.status);
        assertEquals("car", pushing.getIntent().getStringExtra("type"));
        assertEquals(published.id, pushing.getIntent().getStringExtra("id"));
        // The contact name is remembered for the next form.
        assertEquals("周师傅", UserPreferences.getInstance().getLastPublishCarCn());

        Activity result = AppDriver.follow(pushing, 10000);
        assertEquals(PushResultActivity.class, result.getClass());
        // The count taken before the tap makes sent the index of the share request this tap adds.
        int sent = WXAPIFactory.sentRequests.size();
        AppDriver.click(result, R.id.tv_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx).performClick();
        waitFor(() -> WXAPIFactory.sentRequests.size() > sent);
        BaseReq req = WXAPIFactory.sentRequests.get(sent);
        String url = ((WXWebpageObject) ((SendMessageToWX.Req) req).message.mediaObject).webpageUrl;
        // The shared URL carries the source's idascii.
        assertTrue(url, url.contains("/Share/WaitVehicleShare?id=" + published.idascii));
    }

    @Test
    public void theFormsChecksEachWithItsMessageThenTheServersRefusalAndAnExpiredLogin() throws Exception {
        String phone = AppDriver.newAccount("1");
        // This vehicle has type "0" and length "0", so choosing it does not satisfy the type and
        // length checks below.
        State.Vehicle car = vehicle(phone, "0", "未知车型", "0");
        AppDriver.login(AppDriver.launch(), phone);
        // The form is opened directly instead of from the home tab.
        Activity form = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), PublishCarActivity.class));
        AppDriver.click(form, R.id.guide_btn);

        // No publication yet: quick publish shows its placeholder.
        AppDriver.click(form, R.id.tv_right);
        Activity records = AppDriver.follow(form, 5000);
        // With no earlier publication, the record list shows only its no-data row.
        waitFor(() -> rowWith(records, R.id.lv_cars_record, R.id.tv_nodata, "你还未发不过车源信息！") != null);
        records.findViewById(R.id.tv_back).performClick();
        assertTrue(records.isFinishing());

        // Each submit meets the first missing field in order: from, to, vehicle, type, length.
        submitExpecting(form, "请选择出发地");
        pick(form, R.id.tv_fromCity, R.id.gd_proPanel, "天津");
        submitExpecting(form, "请选择目的地");
        pick(form, R.id.tv_toCity, R.id.gd_proPanel, "全国");
        assertEquals("全国", text(form, R.id.tv_toCity));
        submitExpecting(form, "请选择车辆");
        chooseCar(form, car.plate);
        submitExpecting(form, "请选择车型");
        pick(form, R.id.tv_carType, R.id.city_proPanel, "冷藏车");
        submitExpecting(form, "请选择车长");
        pick(form, R.id.tv_carLength, R.id.city_proPanel, "7.6米");
        pick(form, R.id.tv_time, R.id.list, "后天");
        // The third time option stores "3" as the field's tag.
        assertEquals("3", form.findViewById(R.id.tv_time).getTag());
        AppDriver.type(form, R.id.et_name, "");
        submitExpecting(form, "请输入联系人");
        AppDriver.type(form, R.id.et_name, "吴师傅");
        AppDriver.type(form, R.id.et_phoneNumber, "");
        // Both an empty number and one starting "107" are refused with the same message.
        submitExpecting(form, "请输入正确的手机号码");
        AppDriver.type(form, R.id.et_phoneNumber, "10712345678");
        submitExpecting(form, "请输入正确的手机号码");
        AppDriver.type(form, R.id.et_phoneNumber, "13712345679");
        AppDriver.type(form, R.id.et_price, "999");
        // Prices must lie in 1000..99999, so 999 and 100000 both fail; 1000 passes below.
        submitExpecting(form, "请填写正确的价格（1000~99999）！");
        AppDriver.type(form, R.id.et_price, "100000");
        submitExpecting(form, "请填写正确的价格（1000~99999）！");

        // The vehicle has left the fleet meanwhile: the server answers status 0 with its message.
        synchronized (AppDriver.server.state) {
            AppDriver.server.state.accountByPhone(phone).fleet.remove(car.id);
        }
        AppDriver.type(form, R.id.et_price, "1000");
        AppDriver.click(form, R.id.btn_submit);
        // The server's own message is shown as a toast, and the form stays open.
        waitFor(() -> "请选择车队中的车辆".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(form.isFinishing());

        // The login has expired (status 2): the re-login dialog, whose confirm opens login.
        synchronized (AppDriver.server.state) {
            // The vehicle is put back and the token removed, so the next submit is refused only
            // for the login.
            AppDriver.server.state.accountByPhone(phone).fleet.put(car.id, System.currentTimeMillis());
            AppDriver.server.state.tokens.remove(AppPreferences.getInstance().getToken());
        }
        AppDriver.click(form, R.id.btn_submit);
        // The app empties the stored token when it sees the expiry.
        waitFor(() -> AppPreferences.getInstance().getToken().isEmpty());
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals("登录失效", ((TextView) expired.findViewById(R.id.tv_header)).getText().toString());
        expired.findViewById(R.id.tv_submit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        synchronized (AppDriver.server.state) {
            // None of the refused submits created a car source.
            assertTrue(latestSource(phone) == null);
        }

        // Leaving asks first: cancel stays, confirm leaves.
        Activity again = AppDriver.open(new Intent(form, PublishCarActivity.class));
        // Back with unsent data asks first. Cancel keeps the screen; the back button and confirm
        // finish it.
        again.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("信息尚未发布，确认离开吗？", ((TextView) leave.findViewById(R.id.tv_content)).getText().toString());
        leave.findViewById(R.id.tv_cancel).performClick();
        assertFalse(again.isFinishing());
        again.findViewById(R.id.tv_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void choosingAVehicleListsTheFleetSearchesMergesChangesAndConfirmsOneOnATrip() throws Exception {
        String phone = AppDriver.newAccount("1");
        // One free vehicle and one with an open order make the two cases the select screen treats
        // differently.
        State.Vehicle free = vehicle(phone, "3", "高栏车", "13");
        State.Vehicle busy = vehicle(phone, "5", "厢式车", "6.8");
        onATrip(phone, busy);
        AppDriver.login(AppDriver.launch(), phone);
        Activity form = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), PublishCarActivity.class));

        AppDriver.click(form, R.id.tv_choosecar);
        // The intent is taken and opened separately so that returnTo can later hand the result to
        // the form with that same intent.
        Intent open = AppDriver.nextStarted(form, 5000);
        Activity select = AppDriver.open(open);
        waitFor(() -> rows(select, R.id.lv_car, R.id.tv_carNo) == 2);
        String userId = AppPreferences.getInstance().getUserId();
        // The list is cached in a file named after the user id, and the cache time leaves its
        // default.
        waitFor(() -> FileUtils.readFile(select, "cachedcars" + userId).contains(busy.plate));
        assertFalse("1900-01-01 00:00:00".equals(UserPreferences.getInstance().getSelectCarsLastCacheTime()));

        // Search by plate as it is typed, ignoring case; no match shows the placeholder.
        AppDriver.type(select, R.id.et_search, free.plate.substring(2).toLowerCase());
        waitFor(() -> rows(select, R.id.lv_car, R.id.tv_carNo) == 1 && rowWith(select, R.id.lv_car, R.id.tv_carNo, free.plate) != null);
        AppDriver.type(select, R.id.et_search, "无此车牌");
        waitFor(() -> rowWith(select, R.id.lv_car, R.id.tv_nodata, "没有符合的车辆！") != null);
        // The first back clears the search and restores both rows without finishing. The second
        // finishes with RESULT_CANCELED.
        select.onBackPressed();
        assertEquals("", text(select, R.id.et_search));
        assertFalse(select.isFinishing());
        assertEquals(2, rows(select, R.id.lv_car, R.id.tv_carNo));
        select.onBackPressed();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());

        // Changes since the last tm: one vehicle moved, one joined the fleet. They merge into the cached list.
        Thread.sleep(1100);
        State.Vehicle joined;
        // vehicle() locks the same monitor again, which Java allows from the same thread.
        synchronized (AppDriver.server.state) {
            free.addr = "苏州吴中区";
            free.updated = System.currentTimeMillis();
            joined = vehicle(phone, "1", "平板车", "17.5");
        }
        AppDriver.click(form, R.id.tv_choosecar);
        Activity again = AppDriver.open(AppDriver.nextStarted(form, 5000));
        // Three rows: the cached two with the moved one updated, plus the newly joined vehicle.
        waitFor(() -> rows(again, R.id.lv_car, R.id.tv_carNo) == 3);
        View moved = rowWith(again, R.id.lv_car, R.id.tv_carNo, free.plate);
        assertEquals("苏州吴中区", ((TextView) moved.findViewById(R.id.tv_loc)).getText().toString());
        assertNotNull(rowWith(again, R.id.lv_car, R.id.tv_carNo, joined.plate));

        // A vehicle on a trip asks first; confirming returns it to the form.
        rowWith(again, R.id.lv_car, R.id.tv_carNo, busy.plate).performClick();
        // Tapping the busy vehicle only asks first; the screen stays open until confirm.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("系统检测到该车辆还在外派中，确定要继续？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(again.isFinishing());
        ask.findViewById(R.id.tv_submit).performClick();
        returnTo(form, open, again);
        assertEquals(busy.plate, text(form, R.id.tv_choosecar));
        assertEquals("6.8米", text(form, R.id.tv_carLength));
        assertEquals("厢式车", text(form, R.id.tv_carType));
    }

    @Test
    public void quickPublishPagesRecentPublicationsAndAPickedOneFillsTheForm() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Vehicle old = vehicle(phone, "3", "高栏车", "13");
        State.Vehicle open = vehicle(phone, "5", "厢式车", "9.6");
        synchronized (AppDriver.server.state) {
            // Fifteen deleted sources fill the first page. Only the last has the decimal price, so
            // it is found on the first page the second time. The open source is the sixteenth.
            for (int i = 0; i < 15; i++) source(phone, old, "330100", "320100", "3", i == 14 ? "1500.5" : "0");
            source(phone, open, "110000", "310000", "1", "2500");
        }
        AppDriver.login(AppDriver.launch(), phone);
        Activity form = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), PublishCarActivity.class));
        AppDriver.click(form, R.id.tv_right);
        Intent start = AppDriver.nextStarted(form, 5000);
        Activity records = AppDriver.open(start);
        // Fifteen rows are a full page, which is what enables loading more.
        waitFor(() -> rows(records, R.id.lv_cars_record, R.id.tv_car_no) == 15);

        // A full first page turns load-more on: the list comes to rest on its last row.
        XListView list = records.findViewById(R.id.lv_cars_record);
        // Moving to the last row and sending an idle scroll state triggers the next page, which
        // holds the one remaining source.
        list.setSelection(list.getCount() - 1);
        AppDriver.idle(100);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows(records, R.id.lv_cars_record, R.id.tv_car_no) == 16);
        assertEquals(records.getString(R.string.data_load_finish), ShadowToast.getTextOfLatestToast());

        // The open source's row shows its price with the currency sign.
        View row = rowWith(records, R.id.lv_cars_record, R.id.tv_car_no, open.plate);
        assertEquals("￥2500", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        row.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Picking a still-open source asks whether to cancel its route before filling the form.
        assertEquals("该车辆发布的北京-上海的回程车还有效，你确定要取消该条线路？",
                ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.tv_submit).performClick();
        returnTo(form, start, records);
        assertEquals("北京", text(form, R.id.tv_fromCity));
        // The form's fields keep codes and ids as tags beside the shown text.
        assertEquals("110000", form.findViewById(R.id.tv_fromCity).getTag());
        assertEquals("上海", text(form, R.id.tv_toCity));
        assertEquals(open.plate, text(form, R.id.tv_choosecar));
        assertEquals(open.id, form.findViewById(R.id.tv_choosecar).getTag());
        assertEquals("9.6米", text(form, R.id.tv_carLength));
        assertEquals("厢式车", text(form, R.id.tv_carType));
        assertEquals("2500", text(form, R.id.et_price));

        // A decimal price is listed, fills the form and passes the price check.
        AppDriver.click(form, R.id.tv_right);
        Intent again = AppDriver.nextStarted(form, 5000);
        Activity more = AppDriver.open(again);
        // The record list is opened again; the decimal-price row must appear and be tappable.
        waitFor(() -> rowWith(more, R.id.lv_cars_record, R.id.tv_price, "￥1500.5") != null);
        rowWith(more, R.id.lv_cars_record, R.id.tv_price, "￥1500.5").performClick();
        returnTo(form, again, more);
        assertEquals("1500.5", text(form, R.id.et_price));
        AppDriver.type(form, R.id.et_name, "郑师傅");
        AppDriver.type(form, R.id.et_phoneNumber, "13712345670");
        AppDriver.click(form, R.id.btn_submit);
        // A decimal price passes the submit checks, so the animation screen starts.
        assertEquals(PushAnimationActivity.class, AppDriver.follow(form, 10000).getClass());
    }

    // ---- helpers ----

    /** A new vehicle in the account's fleet on the stand-in. */
    private static State.Vehicle vehicle(String phone, String typeId, String typeName, String lengthId) {
        // The plate is "浙C" plus the id plus "X", so id "7" gives "浙C7X". The test searches rely
        // on that shape.
        State st = AppDriver.server.state;
        synchronized (st) {
            State.Vehicle v = new State.Vehicle();
            v.id = st.nextId();
            v.plate = "浙C" + v.id + "X";
            v.typeId = typeId;
            v.typeName = typeName;
            v.lengthId = lengthId;
            v.lengthName = State.lengthName(lengthId);
            v.addr = "杭州西湖区";
            v.lat = 30.27;
            v.lon = 120.15;
            v.updated = System.currentTimeMillis();
            st.vehicles.put(v.id, v);
            // The fleet maps vehicle id to the time it joined. The expiry test puts the car back
            // the same way.
            st.accountByPhone(phone).fleet.put(v.id, v.updated);
            return v;
        }
    }

    /** An order in progress for the vehicle. */
    private static void onATrip(String phone, State.Vehicle v) {
        // The order has a vehicle and a start time but no status, end time, driver or goods; the
        // select screen's check is expected to treat it as a trip in progress.
        State st = AppDriver.server.state;
        synchronized (st) {
            State.Order o = new State.Order();
            o.id = st.nextId();
            o.shipno = "YD" + o.id;
            o.accountId = st.accountByPhone(phone).id;
            o.vehicleId = v.id;
            o.fc = "330100";
            o.tc = "110000";
            o.startTime = State.now();
            o.stamp = System.currentTimeMillis();
            st.orders.add(o);
        }
    }

    /** A car source the account published earlier (status "1" open, "3" deleted). */
    private static void source(String phone, State.Vehicle v, String fc, String tc, String status, String prc) {
        // Takes no lock itself; its caller holds the state monitor around all the calls.
        State st = AppDriver.server.state;
        State.CarSource c = new State.CarSource();
        c.id = st.nextId();
        c.idascii = State.ascii(c.id);
        c.accountId = st.accountByPhone(phone).id;
        c.vehicleId = v.id;
        c.vtype = "1";
        c.fc = fc;
        c.tc = tc;
        c.vt = v.typeId;
        c.vl = v.lengthId;
        c.dt = "1";
        c.prc = prc;
        c.tp = "2";
        c.status = status;
        c.time = State.now();
        // Stamps rise with the list size, so sources made in the same millisecond still order
        // distinctly, as in order() elsewhere.
        c.stamp = System.currentTimeMillis() + st.carSources.size();
        st.carSources.add(c);
    }

    private static State.CarSource latestSource(String phone) {
        // Returns the last matching source in list order, or null when the account has none.
        State st = AppDriver.server.state;
        synchronized (st) {
            State.CarSource last = null;
            String id = st.accountByPhone(phone).id;
            for (State.CarSource c : st.carSources) if (c.accountId.equals(id)) last = c;
            return last;
        }
    }

    /**
     * Taps a form field, runs the picker it starts and taps the option with the text in the
     * picker's list or grid (the first whose text starts with it); the picker's result goes back to the form as Android would hand it.
     */
    private static Intent pick(Activity form, int field, int listId, String option) throws Exception {
        // Views are built with a null convertView, so each row is inflated afresh for the text
        // search. If no row matches, an AssertionError names the option.
        AppDriver.click(form, field);
        Intent intent = AppDriver.nextStarted(form, 5000);
        Activity picker = AppDriver.open(intent);
        AdapterView<?> list = picker.findViewById(listId);
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, (ViewGroup) list);
            if (hasText(v, option)) {
                list.performItemClick(v, i, adapter.getItemId(i));
                returnTo(form, intent, picker);
                return intent;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** Chooses the fleet vehicle with the plate on SelectCarActivity. */
    private static void chooseCar(Activity form, String plate) throws Exception {
        // Waits for the plate's row before tapping it, because the fleet list loads after the
        // screen opens.
        AppDriver.click(form, R.id.tv_choosecar);
        Intent intent = AppDriver.nextStarted(form, 5000);
        Activity select = AppDriver.open(intent);
        waitFor(() -> rowWith(select, R.id.lv_car, R.id.tv_carNo, plate) != null);
        rowWith(select, R.id.lv_car, R.id.tv_carNo, plate).performClick();
        returnTo(form, intent, select);
    }

    /** The finished screen's result goes back to the one that started it. */
    private static void returnTo(Activity form, Intent started, Activity done) {
        // The finished screen must already be finishing. Its result code and intent are then
        // handed back as the answer to the intent that started it.
        assertTrue(done.isFinishing());
        shadowOf(form).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // Idling runs whatever the result posted before the form is asserted on.
        AppDriver.idle(0);
    }

    private static void submitExpecting(Activity form, String toast) {
        // A refused submit shows the given toast and leaves no dialog showing.
        AppDriver.click(form, R.id.btn_submit);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The row of a list whose view textId shows the text, or null. */
    private static View rowWith(Activity a, int listId, int textId, String text) {
        // Returns null when the adapter is missing or no row's textId view shows exactly the text.
        ListView list = a.findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            TextView t = v == null ? null : v.findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) return v;
        }
        return null;
    }

    /**
     * Counts rows with a textId view, so a no-data placeholder row is not counted.
     */
    private static int rows(Activity a, int listId, int textId) {
        ListView list = a.findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        int n = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            if (v != null && v.findViewById(textId) != null) n++;
        }
        return n;
    }

    /**
     * Walks the view tree depth first, matching a TextView whose text starts with the option, so
     * "7.6米" matches a label with more after it.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Throws if the id is missing or not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fails with "timed out" once 10 s pass; each round idles 50 ms so posted work and replies can
     * arrive.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppDriver.idle(50);
        }
    }
}
