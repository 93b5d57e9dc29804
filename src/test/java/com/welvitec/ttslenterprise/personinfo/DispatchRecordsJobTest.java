/*
 * Drives the app under Robolectric against an in-process backend whose State the tests seed and
 * inspect directly. Each test makes a fresh account, seeds a fleet vehicle and its orders through
 * MeFixture, then walks from the main screen's me tab into the dispatch records list and a
 * record's detail screen. Checks read both the views and the live State objects, and every write
 * to that State is made under its monitor. Loads and submissions finish asynchronously, so waits
 * go through MeFixture.until, which idles the main looper until a condition holds.
 */
package com.welvitec.ttslenterprise.personinfo;

import static com.welvitec.ttslenterprise.personinfo.MeFixture.rows;
import static com.welvitec.ttslenterprise.personinfo.MeFixture.started;
import static com.welvitec.ttslenterprise.personinfo.MeFixture.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CarUseRecordBean;
import com.welvitec.ttslenterprise.common.HdcBrowserActivity;
import com.welvitec.ttslenterprise.view.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import stubs.backend.State;

/** Issue 16, job 6: dispatch records (CarUseRecordActivity) and a record's details. */
@RunWith(RobolectricTestRunner.class)
public class DispatchRecordsJobTest {

    /**
     * Starts the backend once for the class. Each test creates its own account with
     * AppDriver.newAccount, so tests share the server but not their orders.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /**
     * Reads a TextView's text by id. This throws if the id is absent from the activity or names a
     * view that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Me tab, then the dispatch records once the first page is in. */
    private static XListView records(String phone, Activity[] screen) throws Exception {
        Activity main = MeFixture.mainScreen(phone);
        MeFixture.meTab(main);
        AppDriver.click(main, R.id.relative_waipaiRecord);
        screen[0] = AppDriver.follow(main, 3000);
        XListView list = screen[0].findViewById(R.id.lv_record);
        until("the records", 5000, () -> rows(list).getCount() > 0 && rows(list).getItem(0) != null);
        return list;
    }

    @Test
    public void recordsListTheFleetsOrdersAndADetailIsEvaluatedAndComplainedOf() throws Exception {
        String phone = AppDriver.newAccount("1");
        // The plate takes the phone from index 7 on, so each account gets its own plate. For an
        // 11-digit phone ending in 1234, the plate is "浙E11234".
        State.Vehicle car = MeFixture.fleetVehicle(phone, "浙E1" + phone.substring(7));
        // Status "3" is the order later evaluated and complained of. Status "1" is the kind
        // MeTabJobTest counts as unfinished.
        State.Order done = MeFixture.order(phone, car, "3");
        State.Order running = MeFixture.order(phone, car, "1");
        synchronized (AppDriver.server.state) {
            // The two orders can be created within the same millisecond. Moving one stamp 1000 ms
            // later makes the newest-first order below certain. The lock is the State object, the
            // same monitor MeFixture takes.
            running.stamp = done.stamp + 1000; // dispatched a second later
        }
        Activity[] screen = new Activity[1];
        XListView list = records(phone, screen);
        // records() only waits for a first row, so the full count of two is awaited separately.
        until("both records", 5000, () -> rows(list).getCount() == 2);
        CarUseRecordBean first = (CarUseRecordBean) rows(list).getItem(0);
        assertEquals(running.shipno, first.getShipno()); // newest first
        // MeFixture.row builds a detached view through the adapter. Its text and click listener
        // are real, so the row can be checked and clicked without a layout pass.
        View row = MeFixture.row(list, 1);
        assertEquals(done.shipno, ((TextView) row.findViewById(R.id.tv_billNo)).getText().toString());

        row.performClick();
        // started() fails if the click started nothing within 3000 ms. AppDriver.open then creates
        // the detail activity from that intent.
        Activity detail = AppDriver.open(started(screen[0]));
        assertEquals(CarUseRecordDetailActivity.class, detail.getClass());
        // "杭州" and "北京" come from the from/to codes "330100" and "110000" that MeFixture.order
        // gives the goods and the order.
        until("the detail", 5000, () -> "杭州".equals(text(detail, R.id.tv_zhuang)));
        assertEquals("北京", text(detail, R.id.tv_xie));
        State.Driver driver = AppDriver.server.state.drivers.get(car.driverId);
        assertEquals(driver.name, text(detail, R.id.tv_chengyun_driver));
        // The car line joins the plate with the vehicle's lengthName and typeName that
        // fleetVehicle sets.
        assertEquals(car.plate + " 9.6米 厢式车", text(detail, R.id.tv_chengyun_car));

        AppDriver.click(detail, R.id.tv_call_chengyun_driver);
        // The call goes through a confirmation dialog. The tel: intent is only started after
        // confirm.
        MeFixture.confirm();
        assertEquals("tel:" + driver.phone, started(detail).getDataString());

        AppDriver.click(detail, R.id.tv_check_route);
        Intent track = started(detail);
        assertEquals(HdcBrowserActivity.class.getName(), track.getComponent().getClassName());
        // Only the path and query of the track URL are checked, so the host is free.
        assertTrue(track.getStringExtra("url").contains("/Share/OrderTrack?tk=") && track.getStringExtra("url").contains("&shipno=" + done.shipno));

        AppDriver.click(detail, R.id.tv_evaluate_bill);
        Dialog rating = MeFixture.dialog();
        // The fourth rating choice is what the backend later stores as score "4".
        rating.findViewById(R.id.linear_four).performClick();
        ((TextView) rating.findViewById(R.id.et_content)).setText("准时送达");
        MeFixture.confirm();
        // The evaluation is submitted asynchronously, so the toast is awaited. After it, the
        // button hides and the State order carries the flag, the score and the typed text.
        until("the evaluation", 5000, () -> "评价成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_evaluate_bill).getVisibility());
        assertTrue(done.evaluated);
        assertEquals("4", done.score);
        assertEquals("准时送达", done.receiptMsg);

        AppDriver.click(detail, R.id.tv_complain);
        // An empty reason is refused with a toast. The complaint must then be started again with a
        // second click on tv_complain.
        MeFixture.confirm(); // nothing typed
        assertEquals("请输入投诉原因！", ShadowToast.getTextOfLatestToast());
        AppDriver.click(detail, R.id.tv_complain);
        ((TextView) MeFixture.dialog().findViewById(R.id.et_content)).setText("晚到两天");
        MeFixture.confirm();
        // The result text "处理中" appears once the complaint is saved.
        until("the complaint", 5000, () -> "处理中".equals(text(detail, R.id.tv_complain_result)));
        assertEquals("投诉提交成功，我们会在1-2工作日给出处理结果", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_complain).getVisibility());
        assertTrue(done.complained);
        // The done order sits at index 1 because the running one is newer.
        assertEquals("1", ((CarUseRecordBean) rows(list).getItem(1)).getCstatus()); // the list row, by broadcast
    }

    @Test
    public void aRefusedReviewSaysSoAndKeepsTheButton() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Order order = MeFixture.order(phone, MeFixture.fleetVehicle(phone, "浙E2" + phone.substring(7)), "3");
        Activity[] screen = new Activity[1];
        XListView list = records(phone, screen);
        MeFixture.row(list, 0).performClick();
        Activity detail = AppDriver.open(started(screen[0]));
        until("the detail", 5000, () -> "杭州".equals(text(detail, R.id.tv_zhuang)));
        synchronized (AppDriver.server.state) {
            order.evaluated = true; // evaluated meanwhile on another phone
        }
        AppDriver.click(detail, R.id.tv_evaluate_bill);
        // Confirms the rating dialog untouched. The refusal toast is then awaited, since the reply
        // is asynchronous.
        MeFixture.confirm();
        until("the refusal", 5000, () -> "您的评价提交失败了，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_evaluate_bill).getVisibility());
    }

    @Test
    public void noRecordsSayWhereTheyWillAppear() throws Exception {
        Activity[] screen = new Activity[1];
        XListView list = records(AppDriver.newAccount("1"), screen);
        // An account without orders gets one placeholder row, not zero rows.
        assertEquals(1, rows(list).getCount());
        assertEquals("企业派单后，运单就会在这里显示！",
                ((TextView) MeFixture.row(list, 0).findViewById(R.id.tv_nodata)).getText().toString());
    }

    @Test
    public void dispatchPushNotifiesAndItsNotificationOpensTheRecord() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Order order = MeFixture.order(phone, MeFixture.fleetVehicle(phone, "浙E3" + phone.substring(7)), "1");
        Activity main = MeFixture.mainScreen(phone);
        // Imitates a JPush custom message delivered to the app's package. Its JSON carries the
        // order id in da.oid, and the app's receiver turns it into a notification. idle(100) gives
        // the receiver time to run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(main.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"tll\":\"派车\",\"cnt\":\"已派车\",\"stp\":\"6\",\"da\":{\"mid\":\"1\",\"oid\":\""
                        + order.id + "\"}}"));
        AppDriver.idle(100);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // The newest notification's content PendingIntent is unwrapped through its shadow to get
        // the intent it would fire. That intent must open the detail screen directly, without
        // going through the list.
        Intent open = shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent();
        assertEquals(CarUseRecordDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = AppDriver.open(open);
        until("the detail", 5000, () -> "杭州".equals(text(detail, R.id.tv_zhuang)));
        // The detail reached from the notification offers evaluation just as one opened from the
        // list does.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_evaluate_bill).getVisibility());
    }
}
