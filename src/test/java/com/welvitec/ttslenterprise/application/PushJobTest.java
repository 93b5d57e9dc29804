/*
 * Sends synthetic JPush broadcasts to the app's receiver and checks what comes out. Each accepted
 * custom message gives one notification, with ids counting from 0 in push order, the same style,
 * and a content intent whose target depends on the message type; some types also send side
 * broadcasts. Further tests show auth-change dialogs over a running screen and check that opening
 * a notification starts the app only when no screen is tracked. push builds the message JSON,
 * opens asserts a notification's style and returns its intent, and target names that intent's
 * component.
 */
package com.welvitec.ttslenterprise.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.main.StartActivity;
import com.welvitec.ttslenterprise.personinfo.AuthenticActivity;
import com.welvitec.ttslenterprise.personinfo.CarUseRecordDetailActivity;
import com.welvitec.ttslenterprise.personinfo.MyBillDetailActivity;
import com.welvitec.ttslenterprise.requestbill.MatchCarsActivity;
import com.welvitec.ttslenterprise.requestbill.MatchGoodsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Issue 9, job 8: push messages delivered as JPush's broadcasts to MyJPushReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A custom message as JPush delivers it: title, text, type and its data. */
    private static void push(String stp, String... data) {
        // true makes fastjson keep keys in insertion order, so the message text is built the same
        // way every time.
        JSONObject da = new JSONObject(true);
        // Arguments are key-value pairs; a trailing key without a value is ignored, e.g. ("mid",
        // "1", "val") puts only mid.
        for (int i = 0; i + 1 < data.length; i += 2) {
            da.put(data[i], data[i + 1]);
        }
        JSONObject msg = new JSONObject(true);
        msg.put("tll", "标题" + stp);
        msg.put("cnt", "内容" + stp);
        msg.put("stp", stp);
        // da is left out entirely when no pairs are given, which is how the dropped message is
        // built.
        if (data.length > 0) {
            msg.put("da", da);
        }
        app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, msg.toJSONString()));
        // Gives the receiver's posted work time to run before the next message.
        AppDriver.idle(60);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The notification posted under id, its title and text, and the screen it opens. */
    private static Intent opens(int id, String stp) {
        Notification n = notifications().getNotification(id);
        assertEquals("标题" + stp, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("内容" + stp, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Only the auto-cancel bit is checked, so other flags may be set too.
        assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, n.defaults);
        // The request code equals the notification id, so notifications whose intents differ only
        // in extras do not share one PendingIntent.
        assertEquals(id, shadowOf(n.contentIntent).getRequestCode());
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static String target(Intent i) {
        // Intents without an explicit component, as for types 1 and 3, give null.
        return i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void eachMessageTypePostsItsNotificationAndSideBroadcasts() throws Exception {
        push("1", "mid", "1");
        push("2", "mid", "2", "val", "1");
        push("3", "mid", "3");
        push("4", "mid", "4", "id", "G4");
        push("5", "mid", "5", "rid", "R5", "fc", "杭州市", "tc", "北京市");
        push("6", "mid", "6", "oid", "O6");
        push("7", "mid", "7", "oid", "O7");
        push("8", "mid", "8", "oid", "O8");
        push("9", "mid", "9", "rid", "R9", "fc", "上海市", "tc", "南京市");
        push("10", "mid", "10", "oid", "O10");
        // A type 4 message without da posts nothing, so eleven pushes give ten notifications with
        // ids 0 to 9 in push order.
        push("4"); // no data: dropped
        assertEquals(10, notifications().size());

        assertNull(target(opens(0, "1")));
        Intent start = opens(1, "2");
        assertEquals(StartActivity.class.getName(), target(start));
        assertEquals(Intent.ACTION_MAIN, start.getAction());
        assertTrue(start.hasCategory(Intent.CATEGORY_LAUNCHER));
        // Type 2 with val "1" also stores "1" as the auth token.
        assertEquals("1", UserPreferences.getInstance().getAuthToken());
        assertNull(target(opens(2, "3")));
        Intent goods = opens(3, "4");
        assertEquals(MatchGoodsActivity.class.getName(), target(goods));
        assertEquals("G4", goods.getStringExtra("billNo"));
        // Each row holds the notification id, type, rid, from city and to city.
        for (Object[] c : new Object[][]{{4, "5", "R5", "杭州市", "北京市"}, {8, "9", "R9", "上海市", "南京市"}}) {
            Intent cars = opens((Integer) c[0], (String) c[1]);
            assertEquals(MatchCarsActivity.class.getName(), target(cars));
            assertEquals(c[2], cars.getStringExtra("billNo"));
            assertEquals(c[3], cars.getStringExtra("from"));
            assertEquals(c[4], cars.getStringExtra("to"));
        }
        // Ids 5 to 7 belong to types 6 to 8, e.g. id 5 is type 6 and opens the record for O6.
        for (int id = 5; id <= 7; id++) {
            Intent record = opens(id, String.valueOf(id + 1));
            assertEquals(CarUseRecordDetailActivity.class.getName(), target(record));
            assertEquals("O" + (id + 1), record.getStringExtra("billNo"));
        }
        Intent bill = opens(9, "10");
        assertEquals(MyBillDetailActivity.class.getName(), target(bill));
        assertEquals("O10", bill.getStringExtra("billNo"));

        List<String> side = new ArrayList<>();
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            // Drops the JPush broadcasts this test sent, leaving only the receiver's own, in send
            // order.
            if (!i.getAction().startsWith("cn.jpush")) {
                side.add(i.getAction());
            }
        }
        assertEquals(Arrays.asList("AUTH_STATE_CHANGE", "NEW_MATCHES", "NEW_MATCHES", "PaiChe_Sucess", "PaiHuo_Sucess"), side);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void authChangeWhileRunningShowsRejectedAndFrozenDialogs() throws Exception {
        // An account with auth "0" logs in; the type 2 pushes below then change its state while
        // MainActivity is showing.
        Activity main = AppDriver.login(AppDriver.launch(), AppDriver.newAccount("0"));
        // Clears the screens started so far so the next check sees only what the dialog starts.
        shadowOf(app()).clearNextStartedActivities();

        push("2", "mid", "21", "val", "2");
        Dialog rejected = ShadowDialog.getLatestDialog();
        assertEquals("认证未通过", text(rejected, R.id.tv_header));
        // The rejected dialog offers no cancel: submit finishes the current screen and starts
        // AuthenticActivity in a new task.
        assertEquals(View.GONE, rejected.findViewById(R.id.tv_cancel).getVisibility());
        rejected.findViewById(R.id.tv_submit).performClick();
        assertTrue(main.isFinishing());
        Intent auth = shadowOf(app()).getNextStartedActivity();
        assertEquals(AuthenticActivity.class.getName(), target(auth));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, auth.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("2", UserPreferences.getInstance().getAuthToken());

        Activity authentic = AppDriver.open(auth);
        // val "3" arrives while AuthenticActivity is open, so the frozen dialog is shown over that
        // screen instead.
        push("2", "mid", "22", "val", "3");
        Dialog frozen = ShadowDialog.getLatestDialog();
        assertEquals("账号冻结", text(frozen, R.id.tv_header));
        frozen.findViewById(R.id.tv_submit).performClick();
        // Submit starts a phone call and leaves the dialog open; only cancel finishes the screen.
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(frozen.isShowing());
        frozen.findViewById(R.id.tv_cancel).performClick();
        assertTrue(authentic.isFinishing());
    }

    @Test
    public void openedNotificationStartsTheAppOnlyWhenItIsNotRunning() throws Exception {
        // No screen is open, because freshProcess cleared the tracked activity list, so opening a
        // notification must start StartActivity.
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
        AppDriver.idle(60);
        Intent start = shadowOf(app()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), target(start));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // After launch a screen is tracked, so the same broadcast starts nothing.
        AppDriver.launch();
        shadowOf(app()).clearNextStartedActivities();
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
        AppDriver.idle(60);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
