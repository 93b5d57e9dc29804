/*
 * Drives the match screens from the bills tab: a goods request's matched vehicles with calling,
 * evaluating, opening details and dispatching; a car source's matched goods with paging and
 * details; and assigning a fleet vehicle to a request. Each test puts its records into the backend
 * state with Bills, walks the screens through AppDriver and Robolectric shadows, and checks both
 * the screen and the orders, calls, evaluations and red dots the server recorded. matchedCars,
 * dispatchScreen and assignUpTo are steps that build on the bills tab, so a test picks up at the
 * screen it needs.
 */
package com.welvitec.ttslenterprise.requestbill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.carlist.CarDetailsActivity;
import com.welvitec.ttslenterprise.goodslist.GoodsDetailsActivity;
import com.welvitec.ttslenterprise.main.NewMybillActivity;
import com.welvitec.ttslenterprise.publishcar.SelectCarActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.backend.State;

/**
 * Issue 15 jobs 3-6: a goods request's matched vehicles (contact, details, dispatch), a car
 * source's matched goods, and assigning one of the account's own vehicles.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchJobsTest {

    /**
     * Runs once per class, so all tests share one server and one state; each test makes its own
     * account so that only its own records show in its lists.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /**
     * Looks the list up in whichever sub-tab is visible now, so calling it again after a reload
     * finds the current list.
     */
    private static ListView billList(Activity main) {
        return (ListView) Bills.shownTab(main).findViewById(R.id.lv_bill);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Rows on the matched-vehicles and select-car screens are found by this plate, which the row's
     * name text contains.
     */
    private static String plate(State.CarSource c) {
        return Bills.st().vehicles.get(c.vehicleId).plate;
    }

    /** From the bills tab, the goods request's "匹配车源": the matched-vehicles screen. */
    private static Activity matchedCars(Activity main) throws Exception {
        // Takes the first row of type 货源; each test makes only one request, so that is the test's
        // request.
        Bills.row(billList(main), R.id.tv_type, "货源").findViewById(R.id.tv_piPei).performClick();
        Activity match = AppDriver.follow(main, 3000);
        // Lets the match screen load its list before callers search lv_car.
        AppDriver.idle(1000);
        return match;
    }

    private static Activity dispatchScreen(State.CarSource car, String phone) throws Exception {
        Activity match = matchedCars(Bills.billsTab(phone));
        Bills.row((ListView) match.findViewById(R.id.lv_car), R.id.tv_driver_name, plate(car))
                .findViewById(R.id.linear_paiChe).performClick();
        // Dispatching finishes the match screen before the dispatch screen is taken from it.
        assertTrue(match.isFinishing());
        return AppDriver.follow(match, 3000);
    }

    @Test
    public void matchedVehiclesListClearsTheRedDotAndLeadsToContactAndDetails() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Goods g = Bills.goods(phone, "500000", "120000");
        State.CarSource car = Bills.driverCar("500000", "120000");
        // The red dot is placed on the request so the test can check that opening its matches
        // removes it.
        Bills.st().addRedDot(Bills.account(phone).id, "1", g.id);
        Activity main = Bills.billsTab(phone);
        Activity match = matchedCars(main);

        assertEquals("重庆→天津", text(match, R.id.tv_title));
        ListView cars = (ListView) match.findViewById(R.id.lv_car);
        View row = Bills.row(cars, R.id.tv_driver_name, plate(car));
        assertEquals("重庆到天津", text(row, R.id.tv_carInfo));
        assertTrue(Bills.st().redDots.stream().noneMatch(d -> d.sourceid.equals(g.id)));

        // contact the driver: confirm, the call is recorded and placed, then the evaluation
        row.findViewById(R.id.linear_contact).performClick();
        Bills.clickInDialog(R.id.tv_submit); // 呼出
        // The dialled number must be the car source's phone, which driverCar copied from its
        // driver.
        Intent call = shadowOf(match).getNextStartedActivity();
        assertEquals("tel:" + car.p, call.getData().toString());
        AppDriver.idle(800);
        // A call from the matched-vehicles screen is recorded with kind "2" and the car source id;
        // calls from the matched-goods screen use kind "1" and the request id.
        assertTrue(Bills.st().calls.stream().anyMatch(c -> c.tradeId.equals(car.id) && c.kind.equals("2")));
        Dialog evaluation = com.welvitec.ttslenterprise.main.FindSteps.evaluationDialog();
        // Clicks the first option of the evaluation list, which is what sends the evaluation.
        Bills.rows((ListView) evaluation.findViewById(R.id.lv_list), R.id.tv_item).get(0)
                .findViewById(R.id.tv_item).performClick();
        AppDriver.idle(800);
        // get() throws NoSuchElementException when no evaluation was stored, which fails the test.
        State.Call ev = Bills.st().evaluations.stream().filter(c -> c.tradeId.equals(car.id)).findFirst().get();
        // Found again rather than reusing the earlier view, since the list may bind its views to
        // other items after its data changes.
        row = Bills.row(cars, R.id.tv_driver_name, plate(car));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_hascontact).getVisibility());
        // The item bound to the row must carry the evaluation id the server stored.
        assertEquals(ev.eid, ((com.welvitec.ttslenterprise.bean.MatchCarsBean) cars.getItemAtPosition(
                cars.getPositionForView(row))).getEvid());

        row.performClick();
        Intent details = shadowOf(match).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets type "2", the car source, the request and the vehicle as extras.
        assertEquals("2", details.getStringExtra("type"));
        assertEquals(car.id, details.getStringExtra("sid"));
        assertEquals(g.id, details.getStringExtra("rqid"));
        assertEquals(car.vehicleId, details.getStringExtra("vid"));
    }

    @Test
    public void aMatchedCarRowReusedForACarWithoutDepartureShowsNoTime() throws Exception {
        String phone = AppDriver.newAccount("1");
        Bills.goods(phone, "500000", "120000");
        State.CarSource timed = Bills.driverCar("500000", "120000");
        State.CarSource untimed = Bills.driverCar("500000", "120000");
        untimed.dt = ""; // no departure day
        ListView cars = (ListView) matchedCars(Bills.billsTab(phone)).findViewById(R.id.lv_car);
        View row = Bills.row(cars, R.id.tv_driver_name, plate(timed));
        // The timed car shows a departure text ending in 出发.
        assertTrue(text(row, R.id.tv_time).endsWith("出发"));
        int at = cars.getPositionForView(Bills.row(cars, R.id.tv_driver_name, plate(untimed)));
        // the list scrolled: the timed car's row view is bound to the other car
        assertEquals("", text(cars.getAdapter().getView(at, row, cars), R.id.tv_time));
    }

    @Test
    public void requestWithoutMatchesShowsThePlaceholder() throws Exception {
        String phone = AppDriver.newAccount("1");
        // No car source made by these tests uses this route, so the list holds only the
        // placeholder row.
        Bills.goods(phone, "500000", "310000");
        Activity match = matchedCars(Bills.billsTab(phone));
        assertEquals("暂无匹配的车源！", text(Bills.rows((ListView) match.findViewById(R.id.lv_car), R.id.tv_nodata).get(0), R.id.tv_nodata));
    }

    @Test
    public void dispatchMakesTheOrderAndOpensTheBillsScreen() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Goods g = Bills.goods(phone, "500000", "120000");
        State.CarSource car = Bills.driverCar("500000", "120000");
        Activity paiChe = dispatchScreen(car, phone);

        // The header shows the driver's name and the plate joined by "-".
        assertEquals(car.cn + "-" + plate(car), text(paiChe, R.id.tv_name));
        AppDriver.type(paiChe, R.id.et_price, "3500");
        AppDriver.click(paiChe, R.id.tv_pay_oil_card); // cash is preset
        // With cash preset and the oil card added, the order's paytype is expected to be "0,2".
        AppDriver.click(paiChe, R.id.tv_paiChe);
        Intent next = AppDriver.nextStarted(paiChe, 5000);
        assertEquals(NewMybillActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("派车成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(paiChe.isFinishing());
        State.Order o = Bills.st().orders.stream().filter(x -> x.goodsId.equals(g.id)).findFirst().get();
        assertEquals("3500", o.price);
        assertEquals("0,2", o.paytype);
        assertEquals(car.vehicleId, o.vehicleId);
        // Dispatching sets the request's status to "2".
        assertEquals("2", g.status);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The success broadcast carries the dispatched vehicle id in "vid".
        assertTrue(sent.stream().anyMatch(i -> "PaiChe_Sucess".equals(i.getAction()) && car.vehicleId.equals(i.getStringExtra("vid"))));
        // the bills screen opens on the requests, where the ordered request is gone
        Activity bills = AppDriver.open(next);
        AppDriver.idle(800);
        assertEquals(View.VISIBLE, Bills.shownTab(bills).findViewById(R.id.linear_no_data).getVisibility());
    }

    @Test
    public void dispatchChecksPaymentWayAndPriceAndShowsTheServerRefusal() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Goods g = Bills.goods(phone, "500000", "120000");
        State.CarSource car = Bills.driverCar("500000", "120000");
        Activity paiChe = dispatchScreen(car, phone);

        // The dispatch button stays disabled until a price is typed.
        assertFalse(paiChe.findViewById(R.id.tv_paiChe).isEnabled()); // no price typed yet
        AppDriver.type(paiChe, R.id.et_price, "999");
        assertTrue(paiChe.findViewById(R.id.tv_paiChe).isEnabled());
        AppDriver.click(paiChe, R.id.tv_paiChe);
        assertEquals("您输入的价格过低！", ShadowToast.getTextOfLatestToast());
        // A value past the int range gets its own message, distinct from the low-price one.
        AppDriver.type(paiChe, R.id.et_price, "30000000000");
        AppDriver.click(paiChe, R.id.tv_paiChe);
        assertEquals("请输入正确的价格！", ShadowToast.getTextOfLatestToast());
        AppDriver.click(paiChe, R.id.tv_pay_cash); // cash off: no way left
        AppDriver.type(paiChe, R.id.et_price, "1000");
        AppDriver.click(paiChe, R.id.tv_paiChe);
        assertEquals("请选择一种货款支付方式！", ShadowToast.getTextOfLatestToast());
        AppDriver.click(paiChe, R.id.tv_pay_transfer);
        // The status changes only after the screen has passed every client-side check, so the
        // refusal can come only from the server.
        g.status = "3"; // cancelled meanwhile
        AppDriver.click(paiChe, R.id.tv_paiChe);
        AppDriver.idle(1000);
        assertEquals("派车失败：该需求单已成交或已取消", ShadowToast.getTextOfLatestToast());
        // On refusal the screen stays open and no order exists for the request.
        assertFalse(paiChe.isFinishing());
        assertTrue(Bills.st().orders.stream().noneMatch(x -> x.goodsId.equals(g.id)));
    }

    @Test
    public void matchedGoodsOfACarSourcePageAndLeadToContactAndDetails() throws Exception {
        String phone = AppDriver.newAccount("1");
        String shipper = AppDriver.newAccount("1");
        State.CarSource mine = Bills.ownCar(phone, "370100", "500000");
        State.Goods first = Bills.goods(shipper, "370100", "500000");
        // Fifteen more requests after first make 16, one more than the 15-row page that opens
        // load-more.
        for (int i = 0; i < 15; i++) {
            Bills.goods(shipper, "370100", "500000");
        }
        Bills.st().addRedDot(Bills.account(phone).id, "0", mine.id);
        Activity main = Bills.billsTab(phone);
        Bills.row(billList(main), R.id.tv_type, "车源").findViewById(R.id.tv_piPei).performClick();
        Activity match = AppDriver.follow(main, 3000);
        AppDriver.idle(1000);

        assertEquals("济南→重庆", text(match, R.id.tv_title));
        assertTrue(Bills.st().redDots.stream().noneMatch(d -> d.sourceid.equals(mine.id)));
        ListView goods = (ListView) match.findViewById(R.id.lv_goods);
        assertEquals(15, Bills.rows(goods, R.id.tv_crop).size());
        goods.setSelection(16);
        Bills.rows(goods, R.id.tv_crop);
        ((android.widget.AbsListView.OnScrollListener) goods).onScrollStateChanged(goods, 0);
        AppDriver.idle(1000);
        assertEquals(match.getString(R.string.data_load_finish), ShadowToast.getTextOfLatestToast());
        // the next page is the same car source's: its last row is the oldest request
        Object last = goods.getItemAtPosition(goods.getHeaderViewsCount() + 15);
        assertEquals(first.id, ((com.welvitec.ttslenterprise.bean.MatchGoodsBean) last).getRqid());

        goods.setSelection(0);
        View row = Bills.rows(goods, R.id.tv_crop).get(0);
        row.findViewById(R.id.linear_contact).performClick();
        Bills.clickInDialog(R.id.tv_submit);
        AppDriver.idle(800);
        // The request id is read from the item bound to the row that was called.
        String rqid = ((com.welvitec.ttslenterprise.bean.MatchGoodsBean) goods.getItemAtPosition(goods.getPositionForView(row))).getRqid();
        assertTrue(Bills.st().calls.stream().anyMatch(c -> c.tradeId.equals(rqid) && c.kind.equals("1")));
        // Takes the call intent off the queue so the next started activity read is the details
        // screen.
        shadowOf(match).getNextStartedActivity(); // the call
        // The dialog still open after the call is dismissed before the row is clicked.
        ShadowDialog.getLatestDialog().dismiss();
        row.performClick();
        Intent details = shadowOf(match).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(rqid, details.getStringExtra("rqid"));
    }

    /** From the bills tab, "指派" on the goods request, the fleet vehicle picked: the price dialog. */
    private static Activity assignUpTo(String phone, State.CarSource fleetCar) throws Exception {
        Activity main = Bills.billsTab(phone);
        Bills.row(billList(main), R.id.tv_type, "货源").findViewById(R.id.tv_zhipai).performClick();
        // 指派 starts SelectCarActivity for a result, and the test opens that screen itself from the
        // intent.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectCarActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity select = AppDriver.open(asked.intent);
        AppDriver.idle(1500);
        Bills.row((ListView) select.findViewById(R.id.lv_car), R.id.tv_carNo, plate(fleetCar)).performClick();
        AppDriver.idle(0);
        assertTrue(select.isFinishing());
        // The picked vehicle's result is handed back to the main screen by hand, since the two
        // screens were opened separately.
        shadowOf(main).receiveResult(asked.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        AppDriver.idle(0);
        return main;
    }

    @Test
    public void assignOwnVehicleWithAPriceMakesTheOrder() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Goods g = Bills.goods(phone, "500000", "120000");
        State.CarSource fleetCar = Bills.ownCar(phone, "440300", "440100");
        fleetCar.status = "3"; // a fleet vehicle, not waiting anywhere
        Activity main = assignUpTo(phone, fleetCar);

        Dialog price = ShadowDialog.getLatestDialog();
        assertEquals("请输入成交价格", ((TextView) price.findViewById(R.id.et_price)).getHint().toString());
        ((TextView) price.findViewById(R.id.et_price)).setText("4200");
        Bills.clickInDialog(R.id.tv_submit);
        AppDriver.idle(1000);
        assertEquals("指派车辆成功！", ShadowToast.getTextOfLatestToast());
        State.Order o = Bills.st().orders.stream().filter(x -> x.goodsId.equals(g.id)).findFirst().get();
        assertEquals(fleetCar.vehicleId, o.vehicleId);
        assertEquals("4200", o.price);
        // Once ordered, the request leaves the list, so the placeholder shows.
        assertEquals(View.VISIBLE, Bills.shownTab(main).findViewById(R.id.linear_no_data).getVisibility());
    }

    @Test
    public void assignChecksThePriceAndShowsTheServerRefusal() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Goods g = Bills.goods(phone, "500000", "120000");
        State.CarSource fleetCar = Bills.ownCar(phone, "440300", "440100");
        fleetCar.status = "3";
        Activity main = assignUpTo(phone, fleetCar);
        TextView field = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_price);
        // An empty field, a price of 800 and a value past the int range each stop before any
        // request, with the messages checked below.
        Bills.clickInDialog(R.id.tv_submit);
        assertEquals("请输入价格！", ShadowToast.getTextOfLatestToast());
        field.setText("800");
        Bills.clickInDialog(R.id.tv_submit);
        assertEquals("请输入合理的价格（范围：1000 ~ 99999）", ShadowToast.getTextOfLatestToast());
        field.setText("30000000000");
        Bills.clickInDialog(R.id.tv_submit);
        assertEquals("请输入合理的价格（范围：1000 ~ 99999）", ShadowToast.getTextOfLatestToast());
        // the vehicle went out on another order meanwhile
        State.Order busy = new State.Order();
        busy.id = Bills.st().nextId();
        busy.vehicleId = fleetCar.vehicleId;
        Bills.st().orders.add(busy);
        field.setText("1500");
        Bills.clickInDialog(R.id.tv_submit);
        AppDriver.idle(1000);
        assertEquals("该车辆外派中", ShadowToast.getTextOfLatestToast());
        // The refused assignment leaves the request's status at "1" and its row still listed.
        assertEquals("1", g.status);
        assertEquals(1, Bills.rows(billList(main), R.id.tv_content).size());
    }
}
