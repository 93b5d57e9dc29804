/*
 * Checks the main screen of a logged-in account: tab switching by click and by broadcast, the red
 * dot fed from the server, and the push alias. It also covers the double-back exit, the account
 * re-check when connectivity returns or the token is gone, and the standalone find-list screen.
 * Each test starts from a fresh process, with the backend started once for the class. The helpers
 * poll the main looper in 100 ms steps for up to 5 s, so server replies are handled before a view
 * is read. Server state is changed inside a block synchronized on the state object.
 */
package com.welvitec.ttslenterprise.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.login.LoginActivity;
import com.welvitec.ttslenterprise.personinfo.AuthenticActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import stubs.backend.State;

/** Issue 9, jobs 4, 5 and 10: the main screen, the network-back account check, NewCarGoodsActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new approved account logged in from the launcher: the main screen and the account. */
    private static MainActivity loggedIn(State.Account[] account) throws Exception {
        // The one-element array carries the account back beside the returned screen, so a test can
        // later edit or revoke it on the server.
        String phone = AppDriver.newAccount("1");
        account[0] = AppDriver.server.state.accountByPhone(phone);
        return (MainActivity) AppDriver.login(AppDriver.launch(), phone);
    }

    /** The tab page the main screen shows now. */
    private static View shown(Activity main) {
        // Walks the tab frame's children and returns the single visible page. It fails if two are
        // visible at once and returns null if none is.
        ViewGroup frame = (ViewGroup) main.findViewById(R.id.frame_content);
        View visible = null;
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertTrue("two tabs shown", visible == null);
                visible = frame.getChildAt(i);
            }
        }
        return visible;
    }

    private static void tab(Activity main, int id) {
        AppDriver.click(main, id);
        // The idle lets the click's page switch run before the caller inspects the frame.
        AppDriver.idle(100);
    }

    private static int redDot(Activity main, int expected) {
        View dot = main.findViewById(R.id.view_red_point);
        // Polls until the dot reaches the expected visibility or 5 s pass, then returns the actual
        // visibility so the caller's assertEquals reports the real state on timeout.
        for (long end = System.currentTimeMillis() + 5000; dot.getVisibility() != expected && System.currentTimeMillis() < end; ) {
            AppDriver.idle(100);
        }
        return dot.getVisibility();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void waitForDialog(String title) {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; AppDriver.idle(100)) {
            Dialog d = ShadowDialog.getLatestDialog();
            // Matches the header text of the latest showing dialog, so an older dialog or one with
            // another title keeps the loop waiting.
            if (d != null && d.isShowing() && title.equals(dialogText(R.id.tv_header))) {
                return;
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    @Test
    public void tabsRedDotBroadcastsAliasAndDoubleBack() throws Exception {
        State.Account[] account = new State.Account[1];
        String phone = AppDriver.newAccount("1");
        account[0] = AppDriver.server.state.accountByPhone(phone);
        // The red dot is put on the server before login, so the first red-dot query after login
        // already finds it.
        synchronized (AppDriver.server.state) {
            AppDriver.server.state.addRedDot(account[0].id, "1", "9" + account[0].id);
        }
        MainActivity main = (MainActivity) AppDriver.login(AppDriver.launch(), phone);

        assertEquals(View.VISIBLE, redDot(main, View.VISIBLE));
        // Login sets the push alias to the account id.
        assertEquals(account[0].id, JPushInterface.alias);
        assertNotNull(shown(main).findViewById(R.id.linear_cars));
        tab(main, R.id.linear_bill);
        assertNotNull(shown(main).findViewById(R.id.ll_order));
        tab(main, R.id.linear_myInfo);
        assertNotNull(shown(main).findViewById(R.id.relative_myDetailInfo));
        tab(main, R.id.linear_find);
        assertNotNull(shown(main).findViewById(R.id.ll_tocars));
        tab(main, R.id.linear_mainPage);
        assertNotNull(shown(main).findViewById(R.id.linear_cars));

        // Each broadcast switches to its tab without a click, and the idle lets the receiver run
        // first.
        main.sendBroadcast(new Intent(BroadcastBean.TO_REQUEST_BILL_FRAGMENT));
        AppDriver.idle(100);
        assertNotNull(shown(main).findViewById(R.id.ll_order));
        main.sendBroadcast(new Intent(BroadcastBean.TO_MYINFO_FRAGMENT));
        AppDriver.idle(100);
        assertNotNull(shown(main).findViewById(R.id.relative_myDetailInfo));
        main.sendBroadcast(new Intent(BroadcastBean.TO_HOMEPAGE_FRAGMENT));
        AppDriver.idle(100);
        assertNotNull(shown(main).findViewById(R.id.linear_cars));

        synchronized (AppDriver.server.state) {
            AppDriver.server.state.clearRedDots(account[0].id, "1", "9" + account[0].id);
        }
        // With the dots cleared on the server, the NEW_MATCHES broadcast makes the screen query
        // again and hide the dot.
        main.sendBroadcast(new Intent("NEW_MATCHES"));
        assertEquals(View.GONE, redDot(main, View.GONE));

        // The first back press only shows the exit toast without finishing, and the second press
        // right after finishes the screen.
        main.onBackPressed();
        assertEquals("再按一次返回键退出！", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void redDotStatus2AsksForLoginAgain() throws Exception {
        State.Account[] account = new State.Account[1];
        MainActivity main = loggedIn(account);
        synchronized (AppDriver.server.state) {
            // Removing the account id from the token map's values drops the entry mapped to it, so
            // the server no longer knows the token the app holds.
            AppDriver.server.state.tokens.values().remove(account[0].id);
        }
        main.sendBroadcast(new Intent("NEW_MATCHES"));
        waitForDialog("登录失效");
        // By the time the lost-login dialog shows, the stored token is empty and push is stopped.
        // The dialog's confirm then opens the login screen.
        assertEquals("", AppPreferences.getInstance().getToken());
        assertTrue(JPushInterface.stopped);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void networkBackRechecksTheAccount() throws Exception {
        State.Account[] account = new State.Account[1];
        MainActivity main = loggedIn(account);
        AppDriver.idle(300);
        // Clearing the starts made during login stops nextStarted from returning an older screen
        // instead of the one the re-check opens.
        shadowOf(main).clearNextStartedActivities();

        account[0].auth = "2"; // rejected meanwhile: the authentication screen
        // A connectivity broadcast sent to the application makes the screen fetch the account
        // again and route by its auth value: "2" opens authentication and is stored as the auth
        // token.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent auth = AppDriver.nextStarted(main, 5000);
        assertEquals(AuthenticActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("2", UserPreferences.getInstance().getAuthToken());

        account[0].auth = "3"; // frozen: the dialog; its confirm calls the service, its cancel exits
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForDialog("账号冻结");
        Dialog frozen = ShadowDialog.getLatestDialog();
        frozen.findViewById(R.id.tv_submit).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + main.getString(R.string.service_center_number), call.getDataString());
        // Confirming the frozen dialog dials the service centre but leaves the dialog showing;
        // only its cancel finishes the screen.
        assertTrue(frozen.isShowing());
        frozen.findViewById(R.id.tv_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void networkBackWithTokenGoneAsksForLoginAgain() throws Exception {
        State.Account[] account = new State.Account[1];
        MainActivity main = loggedIn(account);
        synchronized (AppDriver.server.state) {
            AppDriver.server.state.tokens.values().remove(account[0].id);
        }
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForDialog("登录失效");
        assertEquals("", AppPreferences.getInstance().getToken());
    }

    @Test
    public void newCarGoodsActivityShowsTheFindListsByIntent() throws Exception {
        AppDriver.login(AppDriver.launch(), AppDriver.newAccount("1"));
        org.robolectric.android.controller.ActivityController<NewCarGoodsActivity> controller =
                org.robolectric.Robolectric.buildActivity(NewCarGoodsActivity.class).setup();
        Activity screen = controller.get();
        ListView cars = (ListView) screen.findViewById(R.id.zListView);
        // Counts the server's car sources with status "1". The list is expected to show at most 15
        // of them, so 20 open sources give 15 rows and 4 give 4.
        int open = 0;
        synchronized (AppDriver.server.state) {
            for (State.CarSource c : AppDriver.server.state.carSources) {
                open += "1".equals(c.status) ? 1 : 0;
            }
        }
        int expected = Math.min(15, open);
        // Polls until the row count matches or 5 s pass. rows gives -1 until an adapter is set, so
        // a list not yet filled keeps the loop going.
        for (long end = System.currentTimeMillis() + 5000; rows(cars) != expected && System.currentTimeMillis() < end; ) {
            AppDriver.idle(100);
        }
        assertEquals(expected, rows(cars));

        screen.findViewById(R.id.ll_toGoods).performClick();
        AppDriver.idle(300);
        // Switching to goods adds the goods list as a second child and hides the car list instead
        // of removing it.
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.frame_content1)).getChildCount());
        assertEquals(View.GONE, ((ViewGroup) screen.findViewById(R.id.frame_content1)).getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, ((ViewGroup) screen.findViewById(R.id.frame_content1)).getChildAt(1).getVisibility());

        // turned: the restored screen is the only one
        controller.recreate();
        AppDriver.idle(300);
        // After recreate, frame_content must hold a single page rather than a restored one plus a
        // new one. The lists come back with the car list shown and the goods list hidden.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.frame_content)).getChildCount());
        ViewGroup lists = (ViewGroup) controller.get().findViewById(R.id.frame_content1);
        assertEquals(2, lists.getChildCount());
        assertEquals(View.VISIBLE, lists.getChildAt(0).getVisibility());
        assertEquals(View.GONE, lists.getChildAt(1).getVisibility());
    }

    private static int rows(ListView list) {
        // The adapter's count includes header and footer views, so they are subtracted to leave
        // data rows only. -1 means no adapter yet.
        return list.getAdapter() == null ? -1
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
