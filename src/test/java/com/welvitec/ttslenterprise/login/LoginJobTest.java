/*
 * Tests the login screen reached from the welcome screen: the button's enabling rules and local
 * length check, the session and contacts stored on success, and routing by licence state including
 * the frozen message. It also covers the scan button set by the start-up config, the password
 * toggle and the service call. newAccount's argument sets the account's auth value, which decides
 * where login leads. Every test runs in a fresh process so stored preferences and config do not
 * carry over.
 */
package com.welvitec.ttslenterprise.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.main.MainActivity;
import com.welvitec.ttslenterprise.personinfo.AuthenticActivity;
import com.welvitec.ttslenterprise.register.OfflineActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.hugo.android.scanner.CaptureActivity;
import stubs.backend.State;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
    }

    /** The login screen as the welcome screen opens it, after the app's start has stored the config. */
    private static Activity loginScreen() throws Exception {
        Activity welcome = AppDriver.launch();
        // A logged-out fresh process must start on the offline welcome screen. Reaching login
        // through it lets the start-up config be stored first, which the scan-button test relies
        // on.
        assertEquals(OfflineActivity.class, welcome.getClass());
        AppDriver.click(welcome, R.id.tv_login);
        return AppDriver.follow(welcome, 5000);
    }

    /**
     * Returns the same screen so callers can follow what it starts or check its toast.
     */
    private static Activity submit(Activity login, String phone, String password) {
        AppDriver.type(login, R.id.et_phoneNum, phone);
        AppDriver.type(login, R.id.et_password, password);
        AppDriver.click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void loginStoresTheSessionAndContactsAndOpensMain() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Account account;
        // The contacts are set under the lock before login, so the login response carries them
        // into UserPreferences.
        synchronized (AppDriver.server.state) {
            account = AppDriver.server.state.accountByPhone(phone);
            account.goodsContact = "货联系人";
            account.goodsPhone = "13811112222";
            account.carContact = "车联系人";
            account.carPhone = "13833334444";
        }
        Activity login = loginScreen();
        // Empty fields keep the button disabled.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        Activity main = AppDriver.follow(submit(login, phone, AppDriver.PASSWORD), 10000);
        assertEquals(MainActivity.class, main.getClass());
        // Gives pending work time to run before the preferences are read.
        AppDriver.idle(500);

        String token = AppPreferences.getInstance().getToken();
        // The stored token must map to this account on the backend.
        assertEquals(account.id, AppDriver.server.state.tokens.get(token));
        assertEquals(account.id, AppPreferences.getInstance().getUserId());
        assertEquals(phone, AppPreferences.getInstance().getPhoneNumber());
        UserPreferences user = UserPreferences.getInstance();
        assertEquals("1", user.getAuthToken());
        assertEquals("货联系人", user.getLastPublishGoodsCn());
        assertEquals("13811112222", user.getLastPublishGoodsPhone());
        assertEquals("车联系人", user.getLastPublishCarCn());
        assertEquals("13833334444", user.getLastPublishCarPhone());
    }

    @Test
    public void buttonWaitsForAValidPhoneAndPasswordAndShortOnesGetTheirMessage() throws Exception {
        Activity login = loginScreen();
        View button = login.findViewById(R.id.btn_login);
        EditText phone = login.findViewById(R.id.et_phoneNum);
        AppDriver.type(login, R.id.et_password, "123456");
        // A number starting 10, ten digits, a number starting 2 and an empty field each keep the
        // button disabled, even with a valid password.
        for (String bad : new String[] {"10800000000", "1380000000", "23800000000", ""}) {
            AppDriver.type(login, R.id.et_phoneNum, bad);
            assertFalse(bad, button.isEnabled());
        }
        // leaving the phone field with a bad number says so
        phone.getOnFocusChangeListener().onFocusChange(phone, false);
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());

        AppDriver.type(login, R.id.et_phoneNum, "13800000000");
        assertTrue(button.isEnabled());
        AppDriver.type(login, R.id.et_password, "");
        assertFalse(button.isEnabled());

        // A 5-character password gets the length message and nothing starts within 300 ms.
        submit(login, "13800000000", "12345");
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted(login, 300));
    }

    @Test
    public void statusZeroShowsTheServersMessageAndStaysLoggedOut() throws Exception {
        // The account was made with AppDriver.PASSWORD, so this different password gets status 0.
        Activity login = submit(loginScreen(), AppDriver.newAccount("1"), "654321");
        assertNull(AppDriver.nextStarted(login, 1500));
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // An empty token shows no session was stored.
        assertEquals("", AppPreferences.getInstance().getToken());
    }

    @Test
    public void noOrRejectedLicenceOpensAuthenticationAndFrozenGetsItsMessage() throws Exception {
        Activity login = loginScreen();
        // Auth -3 opens authentication with type 1 and finishes login, auth 2 also opens
        // authentication, and auth 3 stays with the frozen message.
        Activity next = AppDriver.follow(submit(login, AppDriver.newAccount("-3"), AppDriver.PASSWORD), 10000);
        assertEquals(AuthenticActivity.class, next.getClass());
        assertEquals("1", next.getIntent().getStringExtra("type"));
        assertTrue(login.isFinishing());

        // A new login screen is opened directly because the previous one finished.
        login = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        next = AppDriver.follow(submit(login, AppDriver.newAccount("2"), AppDriver.PASSWORD), 10000);
        assertEquals(AuthenticActivity.class, next.getClass());

        login = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        submit(login, AppDriver.newAccount("3"), AppDriver.PASSWORD);
        assertNull(AppDriver.nextStarted(login, 1500));
        assertEquals("您的账户已冻结", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void scanButtonShowsWhenTheConfigSaysAndOpensTheScanner() throws Exception {
        // before the start has fetched the config the flag defaults to hidden
        Activity bare = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals(View.GONE, bare.findViewById(R.id.btn_scancode).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.img_other_way).getVisibility());

        Activity login = loginScreen();
        // Once the start-up config is stored, the scan button shows.
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_scancode).getVisibility());
        AppDriver.click(login, R.id.btn_scancode);
        Intent scan = shadowOf(login).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
    }

    @Test
    public void passwordShowsAndHidesAndServiceCallDials() throws Exception {
        Activity login = loginScreen();
        EditText password = login.findViewById(R.id.et_password);
        AppDriver.click(login, R.id.iv_seepsw);
        // Each tap on the eye toggles the password between shown and hidden.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        AppDriver.click(login, R.id.iv_seepsw);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        AppDriver.click(login, R.id.tv_right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("即将拨打客服电话：0000-0000000",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_submit).performClick();
        Intent call = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialog shows the number with its dash and dials it with the dash removed.
        assertEquals("tel:00000000000", call.getDataString());
    }
}
