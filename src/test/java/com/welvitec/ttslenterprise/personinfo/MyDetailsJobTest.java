/*
 * Robolectric tests for the screen that the "me" tab's detail row opens. They run against a
 * backend that is started once for the class. Each test makes a new account with
 * AppDriver.newAccount and edits its State.Account while holding the AppDriver.server.state
 * monitor. It then reaches the screen through details() and polls with until, because the profile
 * arrives after the screen starts. The tests cover the shown profile, logout and the service-call
 * item from the popup menu, the offline failure and its retry, and a push message that makes the
 * screen reload.
 */
package com.welvitec.ttslenterprise.personinfo;

import static com.welvitec.ttslenterprise.personinfo.MeFixture.started;
import static com.welvitec.ttslenterprise.personinfo.MeFixture.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.register.OfflineActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import stubs.backend.State;

/** Issue 16, job 2: my details (MyDetailedInfoActivity) from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class MyDetailsJobTest {

    /**
     * Runs once before all tests, so every test shares one backend and keeps apart from the others
     * only by using its own new phone number.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /**
     * The cast throws ClassCastException if the id is not a TextView, and the call throws
     * NullPointerException if the activity lacks the id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The path is: log in as the phone's account, switch to the me tab, tap the detail row, then
     * take the activity that tap started, waiting up to 3000 ms for it.
     */
    private static Activity details(String phone) throws Exception {
        Activity main = MeFixture.mainScreen(phone);
        MeFixture.meTab(main);
        AppDriver.click(main, R.id.relative_myDetailInfo);
        return AppDriver.follow(main, 3000);
    }

    @Test
    public void detailsShowTheProfileAndLicenceAndLogoutReturnsToWelcome() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Account account = MeFixture.account(phone);
        // Edits are made on the same monitor the other backend changes here use, and before
        // details(), so that the screen's first load already returns the address and picture.
        synchronized (AppDriver.server.state) {
            account.addr = "杭州西湖区";
            account.pic = "/files/licence.png";
        }
        Activity details = details(phone);
        // Waits up to 5000 ms for the company name; the checks after it only run once the profile
        // has been shown.
        until("the profile", 5000, () -> account.cna.equals(text(details, R.id.tv_corpName)));
        assertEquals(account.una, text(details, R.id.tv_corpContacter));
        assertEquals("杭州西湖区", text(details, R.id.tv_corpAddress));
        // A new account has no bills and no score, so these are the zero forms of the two labels.
        assertEquals("成交0单", text(details, R.id.tv_numOfBill));
        assertEquals("0.0分", text(details, R.id.tv_score));
        // The licence picture arrives separately from the text, so it gets its own wait.
        until("the licence picture", 5000, () -> ((ImageView) details.findViewById(R.id.img_audit)).getDrawable() != null);

        AppDriver.click(details, R.id.tv_right);
        // The "more" menu is a PopupWindow, not a view in the activity, so it is found through the
        // application shadow's latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        menu.getContentView().findViewById(R.id.linear_quit).performClick();
        assertEquals("退出账号", ((TextView) MeFixture.dialog().findViewById(R.id.tv_header)).getText().toString());
        MeFixture.confirm();
        // Confirming logout starts OfflineActivity, and the stored token becomes the empty string.
        assertEquals(OfflineActivity.class.getName(), started(details).getComponent().getClassName());
        assertEquals("", AppPreferences.getInstance().getToken());
    }

    @Test
    public void moreMenuCallsTheServiceCentre() throws Exception {
        Activity details = details(AppDriver.newAccount("1"));
        AppDriver.click(details, R.id.tv_right);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.linear_modify_info).performClick();
        assertEquals("拨打客服电话", ((TextView) MeFixture.dialog().findViewById(R.id.tv_header)).getText().toString());
        MeFixture.confirm();
        // Confirming the dialog must start an ACTION_CALL intent whose data is the tel: URI
        // checked below.
        Intent call = started(details);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:00000000000", call.getDataString());
    }

    @Test
    public void offlineShowsTheFailureAndRetryLoads() throws Exception {
        String phone = AppDriver.newAccount("1");
        Activity main = MeFixture.mainScreen(phone);
        MeFixture.meTab(main);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so that it can be put back before the retry.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is what makes the app see itself as offline when the detail row is
        // tapped.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppDriver.click(main, R.id.relative_myDetailInfo);
        Activity details = AppDriver.follow(main, 3000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_exception), ShadowToast.getTextOfLatestToast());
        // Offline, the screen still opens; it shows the net_exception toast and its loading-failed
        // panel instead of data.
        assertEquals(View.VISIBLE, details.findViewById(R.id.linear_loading_failed).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        AppDriver.click(details, R.id.tv_loading_failed_refresh);
        // The expected name is read from the backend account after the failure, because the retry
        // must load that same value.
        String cna = MeFixture.account(phone).cna;
        until("the profile", 5000, () -> cna.equals(text(details, R.id.tv_corpName)));
        assertEquals(View.GONE, details.findViewById(R.id.linear_loading_failed).getVisibility());
    }

    @Test
    public void approvalPushReloadsTheDetails() throws Exception {
        // This account is made with "0" where the other tests pass "1".
        String phone = AppDriver.newAccount("0");
        State.Account account = MeFixture.account(phone);
        synchronized (AppDriver.server.state) {
            account.pic = "/files/licence.png";
        }
        Activity details = details(phone);
        until("the profile", 5000, () -> account.cna.equals(text(details, R.id.tv_corpName)));

        // the operator approves the licence, reading the company name from it; the push follows
        AppDriver.server.operatorReview(phone, true, "核准物流" + account.id);
        // The intent carries the push library's message action, the app package as its category
        // and the message JSON. The test expects the screen to reload and show the name that
        // operatorReview just stored.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(details.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE,
                        "{\"tll\":\"认证\",\"cnt\":\"审核通过\",\"stp\":\"2\",\"da\":{\"mid\":\"1\",\"val\":\"1\"}}"));
        until("the reloaded profile", 5000, () -> ("核准物流" + account.id).equals(text(details, R.id.tv_corpName)));
    }
}
