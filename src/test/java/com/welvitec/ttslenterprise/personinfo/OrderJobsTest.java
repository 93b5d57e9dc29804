/*
 * Robolectric tests for orders in the bills tab and the me tab's "my bills" screen against a
 * shared backend. order() puts an order straight into the backend state that Bills.st() returns,
 * with a fresh goods item and a driver's car. The tests then drive the screens through Bills and
 * AppDriver, and they assert on the same State.Order objects, which the backend changes when a
 * receipt, complaint or stop is submitted. They cover the sub-tab lists and their offline cache,
 * the kept list views after recreate, a reply that is not a list, paging by 15, the detail
 * actions, a delivery push and the stand-alone list screen.
 */
package com.welvitec.ttslenterprise.personinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.MyJPushReceiver;
import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.common.HdcBrowserActivity;
import com.welvitec.ttslenterprise.main.FindSteps;
import com.welvitec.ttslenterprise.main.NewMybillActivity;
import com.welvitec.ttslenterprise.requestbill.Bills;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.backend.State;

/**
 * Issue 15 jobs 7-9: the unfinished and finished orders sub-tabs, an order's details (receipt,
 * complaint, stop, track page, calls) and the stand-alone order list screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Started once for the class; tests keep apart by using new accounts.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /** An order of the account carried by a new driver's vehicle, made now. */
    private static State.Order order(String phone, String status) {
        // Goods and car share the same from and to codes, and the order copies fc and tc from the
        // goods. The details tests later expect the two city names shown for these codes.
        State.Goods g = Bills.goods(phone, "500000", "120000");
        State.CarSource c = Bills.driverCar("500000", "120000");
        // All changes to shared state happen under the Bills.st() monitor, so that marking goods
        // and car and appending the order is one step.
        synchronized (Bills.st()) {
            g.status = "2";
            c.status = "2";
            State.Order o = new State.Order();
            o.id = Bills.st().nextId();
            o.shipno = "YD" + o.id;
            o.accountId = Bills.account(phone).id;
            o.goodsId = g.id;
            o.carSourceId = c.id;
            o.vehicleId = c.vehicleId;
            o.driverId = c.driverId;
            o.fc = g.fc;
            o.tc = g.tc;
            o.price = "5000";
            o.status = status;
            o.startTime = State.now();
            // Only status "1" leaves the end time empty, which matches the unfinished rows that
            // hide their end-time line.
            o.endTime = "1".equals(status) ? "" : State.now();
            // Adding the current order count keeps stamps distinct and increasing within one
            // millisecond. For example, at 1000 ms with 3 orders the stamp is 1003, and the next
            // order in the same millisecond gets 1004.
            o.stamp = System.currentTimeMillis() + Bills.st().orders.size();
            Bills.st().orders.add(o);
            return o;
        }
    }

    /**
     * Finds the list of whichever bills sub-tab is currently shown, so the same helper serves both
     * sub-tabs.
     */
    private static ListView shownList(Activity main) {
        return (ListView) Bills.shownTab(main).findViewById(R.id.lv_bill);
    }

    /**
     * Reads a TextView inside a list row or dialog view; the overload below does the same for a
     * whole activity.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Bills tab, "未完成" sub-tab, the order's row tapped: its details screen. */
    private static Activity details(Activity main, State.Order o) throws Exception {
        // The sub-tab is tapped, then the test idles 800 ms so the list can load before the row
        // with the order's ship number is searched for.
        AppDriver.click(main, R.id.ll_notfinish);
        AppDriver.idle(800);
        Bills.row(shownList(main), R.id.tv_billNo, o.shipno).performClick();
        // Waits up to 3000 ms for the started details screen, then idles again so its data can
        // load before callers assert.
        Activity detail = AppDriver.follow(main, 3000);
        AppDriver.idle(800);
        return detail;
    }

    @Test
    public void unfinishedAndFinishedSubTabsListOrdersWithTheirStatus() throws Exception {
        String phone = AppDriver.newAccount("1");
        // The statuses chosen: "1" must appear only under unfinished, while "3" and "6" appear
        // under finished with different end-time labels.
        State.Order open = order(phone, "1");
        State.Order done = order(phone, "3");
        State.Order stopped = order(phone, "6");
        Activity main = Bills.billsTab(phone);

        AppDriver.click(main, R.id.ll_notfinish);
        AppDriver.idle(800);
        List<View> rows = Bills.rows(shownList(main), R.id.tv_billNo);
        assertEquals(1, rows.size());
        assertEquals(open.shipno, text(rows.get(0), R.id.tv_billNo));
        assertEquals("5000", text(rows.get(0), R.id.tv_price));
        // Open orders hide the end-time line entirely.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.linear_end_time).getVisibility());

        AppDriver.click(main, R.id.ll_finish);
        AppDriver.idle(800);
        rows = Bills.rows(shownList(main), R.id.tv_billNo);
        assertEquals(2, rows.size());
        // The stopped order was made after the finished one, so its larger stamp puts it in the
        // first row.
        assertEquals(stopped.shipno, text(rows.get(0), R.id.tv_billNo));
        assertEquals("中止时间", text(rows.get(0), R.id.tv_end_time_hint));
        assertEquals(done.shipno, text(rows.get(1), R.id.tv_billNo));
        assertEquals("完成时间", text(rows.get(1), R.id.tv_end_time_hint));

        // me -> my bills -> unfinished, offline: the unfinished list's own cache, not the finished one
        MeFixture.meTab(main);
        // The network is removed only for the "my bills" screen, after both sub-tabs have loaded
        // online once.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The finally block puts the network back even when an assertion fails.
        try {
            AppDriver.click(main, R.id.relative_myBill);
            Activity bills = AppDriver.follow(main, 3000);
            AppDriver.click(bills, R.id.ll_notfinish);
            AppDriver.idle(800);
            // Offline, the toast reports the network failure, yet the unfinished list still shows
            // its one order from the cache kept for that sub-tab.
            assertEquals(main.getString(R.string.net_exception), ShadowToast.getTextOfLatestToast());
            rows = Bills.rows(shownList(bills), R.id.tv_billNo);
            assertEquals(1, rows.size());
            assertEquals(open.shipno, text(rows.get(0), R.id.tv_billNo));
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void myBillsScreenTurnedKeepsOneCopyOfEachList() throws Exception {
        // The me tab's "my bills" entry starts the screen. The test builds it itself with
        // Robolectric's ActivityController from that started intent, so that recreate() can be
        // called on it.
        Activity main = Bills.main(AppDriver.newAccount("1"));
        MeFixture.meTab(main);
        AppDriver.click(main, R.id.relative_myBill);
        org.robolectric.android.controller.ActivityController<NewMybillActivity> bills = org.robolectric.Robolectric
                .buildActivity(NewMybillActivity.class, AppDriver.nextStarted(main, 3000)).setup();
        AppDriver.click(bills.get(), R.id.ll_notfinish);
        AppDriver.idle(800);

        // After recreate, exactly one view sits in frame_content and two lists sit in
        // frame_content2. A second copy of either would raise these counts.
        bills.recreate();
        AppDriver.idle(800);
        assertEquals(1, ((ViewGroup) bills.get().findViewById(R.id.frame_content)).getChildCount());
        ViewGroup lists = (ViewGroup) bills.get().findViewById(R.id.frame_content2);
        assertEquals(2, lists.getChildCount()); // 已下单 shown again, 未完成 hidden
        assertEquals(View.VISIBLE, lists.getChildAt(0).getVisibility());
        assertEquals(View.GONE, lists.getChildAt(1).getVisibility());
    }

    @Test
    public void aBillsReplyThatIsNoListIsNotCachedForTheNextStart() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Order open = order(phone, "1");
        // While the lambda runs, the order-list route answers ok with "none" instead of a list,
        // and the app shows the data_exception toast.
        FindSteps.withRoute("/Order/HistoryOrderList", r -> r.ok("none"), () -> {
            Activity main = Bills.billsTab(phone);
            AppDriver.click(main, R.id.ll_notfinish);
            AppDriver.click(main, R.id.ll_finish);
            AppDriver.idle(800);
            assertEquals(main.getString(R.string.data_exception), ShadowToast.getTextOfLatestToast());
        });
        Activity main = AppDriver.launch(); // the next start, still logged in
        // The sub-tabs are switched back and forth on the new start. The unfinished row must come
        // from a real load, so a "none" reply cached by the earlier run would fail this check.
        AppDriver.click(main, R.id.linear_bill);
        AppDriver.idle(800);
        AppDriver.click(main, R.id.ll_notfinish);
        AppDriver.click(main, R.id.ll_finish);
        AppDriver.click(main, R.id.ll_notfinish);
        AppDriver.idle(800);
        assertEquals(open.shipno, text(Bills.rows(shownList(main), R.id.tv_billNo).get(0), R.id.tv_billNo));
    }

    @Test
    public void unfinishedOrdersPageByFifteen() throws Exception {
        String phone = AppDriver.newAccount("1");
        // Sixteen open orders are one more than the first page of 15.
        for (int i = 0; i < 16; i++) {
            order(phone, "1");
        }
        Activity main = Bills.billsTab(phone);
        AppDriver.click(main, R.id.ll_notfinish);
        AppDriver.idle(800);
        ListView list = shownList(main);
        assertEquals(15, Bills.rows(list, R.id.tv_billNo).size());
        // Selects position 15 and fires scroll state 0 (SCROLL_STATE_IDLE) on the list, which is
        // its own scroll listener, so that the next page is requested.
        list.setSelection(15);
        Bills.rows(list, R.id.tv_billNo);
        ((android.widget.AbsListView.OnScrollListener) list).onScrollStateChanged(list, 0);
        AppDriver.idle(800);
        // Header and footer views are subtracted from the adapter count. The second page holds the
        // single remaining order, and the data_load_finish toast follows.
        assertEquals(16, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(main.getString(R.string.data_load_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderRowOpensDetailsWhereTheReceiptFinishesTheOrderAndItsRow() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Order o = order(phone, "1");
        // The driver is read from the backend so the detail screen's carrier name can be compared.
        State.Driver driver = Bills.st().drivers.get(o.driverId);
        Activity main = Bills.billsTab(phone);
        Activity detail = details(main, o);

        assertEquals("重庆", text(detail, R.id.tv_zhuang));
        assertEquals("天津", text(detail, R.id.tv_xie));
        assertEquals("￥5000", text(detail, R.id.tv_price));
        assertEquals(driver.name, text(detail, R.id.tv_chengyun_driver));
        // The receipt button is shown only while the order is open.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_queren).getVisibility());

        // Receipt flow: the confirm dialog, its submit, then the rating dialog, where linear_four
        // is chosen and a message typed before the second submit.
        AppDriver.click(detail, R.id.tv_queren);
        assertEquals("确定收货？", text(ShadowDialog.getLatestDialog().findViewById(R.id.framedialog), R.id.tv_header));
        Bills.clickInDialog(R.id.tv_submit);
        Bills.clickInDialog(R.id.linear_four);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("准时送达");
        Bills.clickInDialog(R.id.tv_submit);
        AppDriver.idle(1000);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        // The backend mutated this same object, so status "3", score "4" (from linear_four) and
        // the message are read straight off it.
        assertEquals("3", o.status);
        assertEquals("4", o.score);
        assertEquals("准时送达", o.receiptMsg);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_queren).getVisibility());
        // After the receipt, both the receipt and stop buttons are hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_stop_bill).getVisibility());
        // the broadcast updated the unfinished row in place
        View row = Bills.row(shownList(main), R.id.tv_billNo, o.shipno);
        assertEquals("完成时间", text(row, R.id.tv_end_time_hint));
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_end_time).getVisibility());
    }

    @Test
    public void complaintAndStopNeedTheirTextAndUpdateOrderAndRow() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Order o = order(phone, "1");
        Activity main = Bills.billsTab(phone);
        Activity detail = details(main, o);

        // Submitting with no text shows a toast and leaves the dialog open; the text is then set
        // on that same dialog.
        AppDriver.click(detail, R.id.tv_complain);
        Bills.clickInDialog(R.id.tv_submit);
        assertEquals("请输入投诉原因！", ShadowToast.getTextOfLatestToast());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("司机迟到半天");
        Bills.clickInDialog(R.id.tv_submit);
        AppDriver.idle(1000);
        assertEquals("投诉提交成功，我们会在1-2工作日给出处理结果", ShadowToast.getTextOfLatestToast());
        // The complaint marks the backend order, and the detail screen shows its result label.
        assertTrue(o.complained);
        assertEquals("处理中", text(detail, R.id.tv_complain_result));

        AppDriver.click(detail, R.id.tv_stop_bill);
        Bills.clickInDialog(R.id.tv_submit);
        assertEquals("请输入中止原因！", ShadowToast.getTextOfLatestToast());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("车辆故障");
        Bills.clickInDialog(R.id.tv_submit);
        AppDriver.idle(1000);
        assertEquals("中止运单成功", ShadowToast.getTextOfLatestToast());
        // A stop sets status "6" and stores the reason. The row in the bills list then changes its
        // label without another tap.
        assertEquals("6", o.status);
        assertEquals("车辆故障", o.stopReason);
        assertEquals("中止时间", text(Bills.row(shownList(main), R.id.tv_billNo, o.shipno), R.id.tv_end_time_hint));
    }

    @Test
    public void detailsOpenTheTrackPageAndCallTheDriverAndRefuseAStaleStopOrAnExpiredLogin() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Order o = order(phone, "1");
        State.Driver driver = Bills.st().drivers.get(o.driverId);
        Activity detail = details(Bills.billsTab(phone), o);

        // The track page opens in HdcBrowserActivity with a URL carrying the current token and the
        // ship number.
        AppDriver.click(detail, R.id.tv_check_route);
        Intent track = shadowOf(detail).getNextStartedActivity();
        assertEquals(HdcBrowserActivity.class.getName(), track.getComponent().getClassName());
        assertTrue(track.getStringExtra("url").contains("/Share/OrderTrack?tk=" + AppPreferences.getInstance().getToken() + "&shipno=" + o.shipno));

        AppDriver.click(detail, R.id.tv_call_chengyun_driver);
        Bills.clickInDialog(R.id.tv_submit); // 呼出
        // The call intent's data is the driver's phone from the backend.
        assertEquals("tel:" + driver.phone, shadowOf(detail).getNextStartedActivity().getData().toString());

        o.rvs++; // the order changed since the screen loaded
        AppDriver.click(detail, R.id.tv_stop_bill);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("不需要了");
        Bills.clickInDialog(R.id.tv_submit);
        AppDriver.idle(1000);
        // The stop fails because rvs changed, and the order keeps status "1".
        assertEquals("中止运单提交失败了，请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", o.status);

        // Bills.expire ends the login. The next complaint submit then shows a dialog whose header
        // contains the expiry text, and the stored token becomes empty.
        Bills.expire(phone);
        AppDriver.click(detail, R.id.tv_complain);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("态度差");
        Bills.clickInDialog(R.id.tv_submit);
        AppDriver.idle(1000);
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.framedialog), R.id.tv_header).contains("登录失效"));
        assertEquals("", AppPreferences.getInstance().getToken());
    }

    @Test
    public void deliveryPushOpensTheOrderDetails() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Order o = order(phone, "1");
        Activity main = Bills.main(phone);
        Context app = RuntimeEnvironment.getApplication();
        // The message has type "10" and carries the order id under da.oid.
        String msg = "{\"tll\":\"运单提醒\",\"cnt\":\"货物已送达\",\"stp\":\"10\",\"da\":{\"oid\":\"" + o.id + "\"}}";
        // The intent is sent explicitly to MyJPushReceiver, with the message under the push
        // library's extra key.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setClass(app, MyJPushReceiver.class)
                .putExtra("cn.jpush.android.MESSAGE", msg));
        AppDriver.idle(300);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only one notification is expected. Its content intent is opened as a tap on it would
        // open it.
        android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        Activity detail = AppDriver.open(open);
        AppDriver.idle(1000);
        assertEquals("重庆", text(detail, R.id.tv_zhuang));
        // shipNo on the opened MyBillDetailActivity must match the order, not just the id sent in
        // the push.
        assertEquals(o.shipno, ((MyBillDetailActivity) detail).shipNo);
    }

    @Test
    public void standAloneOrderListShowsUnfinishedOrdersAndOpensDetails() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Order open = order(phone, "1");
        // The status "3" order must not appear on this screen.
        order(phone, "3");
        Activity main = Bills.main(phone);
        Activity list = AppDriver.open(new Intent(main, MyBillActivity.class));
        AppDriver.idle(1000);
        List<View> rows = Bills.rows((ListView) list.findViewById(R.id.lv_bill), R.id.tv_billNo);
        assertEquals(1, rows.size());
        assertEquals(open.shipno, text(rows.get(0), R.id.tv_billNo));
        rows.get(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MyBillDetailActivity.class.getName(), next.getComponent().getClassName());
        // The billNo extra carries the order id, not the ship number.
        assertEquals(open.id, next.getStringExtra("billNo"));
        AppDriver.click(list, R.id.tv_back);
        // Back finishes the screen and broadcasts TO_MYINFO_FRAGMENT.
        assertTrue(list.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> BroadcastBean.TO_MYINFO_FRAGMENT.equals(i.getAction())));
    }
}
