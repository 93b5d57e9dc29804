/*
 * Tests the welcome, registration and agreement screens against the backend. The welcome banners
 * come from the backend's stored data. Registration covers the code request and its countdown,
 * when submit is enabled and what it checks, and the full path that ends logged in. The terms page
 * shows an asset file. AppDriver.freshProcess() runs before every test, and any change to shared
 * backend data or routes is undone in a finally block so later tests see the originals.
 */
package com.welvitec.ttslenterprise.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.login.LoginActivity;
import com.welvitec.ttslenterprise.personinfo.AuthenticActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.State;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
    }

    /** A phone no account holds yet. */
    private static String newPhone() {
        // Prefixes 1361 to the next id padded to seven digits; an id of 42 gives 13610000042. A
        // non-numeric id makes parseInt throw.
        synchronized (AppDriver.server.state) {
            return "1361" + String.format("%07d", Integer.parseInt(AppDriver.server.state.nextId()));
        }
    }

    private static Activity registerScreen() throws Exception {
        return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
    }

    /** The code the stand-in "sent" for the phone and purpose, once it has one. */
    private static String sentCode(String phone) {
        // Polls 100 times with 50 ms idles, about 5 s, for the code keyed phone plus the purpose
        // suffix |1. It returns null if no code arrives.
        for (int i = 0; i < 100; i++) {
            synchronized (AppDriver.server.state) {
                String code = AppDriver.server.state.codes.get(phone + "|1");
                if (code != null) {
                    return code;
                }
            }
            AppDriver.idle(50);
        }
        return null;
    }

    private static State.Account account(String phone) {
        synchronized (AppDriver.server.state) {
            return AppDriver.server.state.accountByPhone(phone);
        }
    }

    /** Runs the welcome screen with the stand-in's login banners set to the given list. */
    private static Activity welcomeWith(JSONArray banners) throws Exception {
        JSONArray kept;
        synchronized (AppDriver.server.state) {
            kept = AppDriver.server.state.data.getJSONArray("loginBanners");
            // The old list is kept and put back in finally, even if the screen class assertion
            // fails.
            AppDriver.server.state.data.put("loginBanners", banners);
        }
        try {
            Activity welcome = AppDriver.launch();
            assertEquals(OfflineActivity.class, welcome.getClass());
            // The restore runs before the caller asserts, so this wait has to be long enough for
            // the screen to load its banners first.
            AppDriver.idle(800);
            return welcome;
        } finally {
            synchronized (AppDriver.server.state) {
                AppDriver.server.state.data.put("loginBanners", kept);
            }
        }
    }

    private static ViewPager pager(Activity welcome) {
        // vp_info is a container, and the ViewPager is its first child.
        return (ViewPager) ((ViewGroup) welcome.findViewById(R.id.vp_info)).getChildAt(0);
    }

    @Test
    public void welcomeShowsTheStoredBannersAndOpensLoginAndRegister() throws Exception {
        JSONArray banners = JSONArray.parseArray("[{\"url\":\"/files/banner1.png\",\"hoplink\":\"\",\"hoptitle\":\"一\"},"
                + "{\"url\":\"/files/banner2.png\",\"hoplink\":\"\",\"hoptitle\":\"二\"}]");
        Activity welcome = welcomeWith(banners);
        // two pictures: two dots, and the pager's two end copies
        assertEquals(2, ((ViewGroup) welcome.findViewById(R.id.inner_linear_indicator)).getChildCount());
        ViewPager pager = pager(welcome);
        assertEquals(4, pager.getAdapter().getCount());
        ImageView page = (ImageView) pager.getChildAt(0);
        // The first child view is checked as the first picture.
        assertEquals(320, page.getDrawable().getIntrinsicWidth()); // the banner file, not the default

        AppDriver.click(welcome, R.id.tv_login);
        // getNextStartedActivity consumes the intent, so the next call sees only the register
        // screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        AppDriver.click(welcome, R.id.tv_register);
        assertEquals(RegisterActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void welcomeWithNoStoredBannersShowsTheDefaultPicture() throws Exception {
        Activity welcome = welcomeWith(new JSONArray());
        assertEquals(0, ((ViewGroup) welcome.findViewById(R.id.inner_linear_indicator)).getChildCount());
        ViewPager pager = pager(welcome);
        assertEquals(1, pager.getAdapter().getCount());
        // With no banners, the one page must show the bundled default picture, compared by
        // intrinsic width.
        int defaultWidth = welcome.getResources().getDrawable(R.mipmap.home_img_default).getIntrinsicWidth();
        assertEquals(defaultWidth, ((ImageView) pager.getChildAt(0)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void registrationSendsTheCodeRegistersAndLogsIn() throws Exception {
        // what the app sends to /Acct/Regist, recorded on the way to the stand-in's own handler
        Map<String, String> sent = new HashMap<>();
        // The existing handler is read from the server's private routes map by its lower-case key.
        // The new route records the params and then delegates to it, so the account is still
        // created.
        java.lang.reflect.Field field = BackendServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, BackendServer.Handler> routes = (Map<String, BackendServer.Handler>) field.get(AppDriver.server);
        BackendServer.Handler regist = routes.get("/acct/regist");
        AppDriver.server.route("/Acct/Regist", r -> {
            sent.putAll(r.params);
            regist.handle(r);
        });
        // The original handler is put back in finally, so other tests see the normal route.
        try {
            Activity welcome = AppDriver.launch();
            AppDriver.click(welcome, R.id.tv_register);
            Activity register = AppDriver.follow(welcome, 5000);
            assertEquals(RegisterActivity.class, register.getClass());

            String phone = newPhone();
            AppDriver.type(register, R.id.et_phoneNumber, phone);
            AppDriver.click(register, R.id.tv_getVerifyCode);
            String code = sentCode(phone);
            assertNotNull(code);
            AppDriver.idle(100);
            TextView getCode = register.findViewById(R.id.tv_getVerifyCode);
            // After the request, the button shows a countdown ending in seconds and stays
            // disabled.
            assertTrue(getCode.getText().toString().endsWith("秒"));
            assertFalse(getCode.isEnabled());

            AppDriver.type(register, R.id.et_verifyCode, code);
            AppDriver.type(register, R.id.et_password, AppDriver.PASSWORD);
            // Phone, code and password are enough to enable submit, so the agreement starts out
            // accepted.
            assertTrue(register.findViewById(R.id.tv_register).isEnabled());
            AppDriver.click(register, R.id.tv_register);
            // the reply, the automatic login and the profile can take seconds here (the main thread's first use of many classes)
            Activity next = AppDriver.follow(register, 30000);

            // a new account has no licence: the automatic login leads to the authentication screen
            assertEquals(AuthenticActivity.class, next.getClass());
            State.Account account = account(phone);
            assertNotNull(account);
            assertEquals("e10adc3949ba59abbe56e057f20f883e", account.pwd); // MD5 of 123456, lower-case hex
            assertEquals("211", sent.get("v")); // the API version, not the code
            assertEquals(code, sent.get("c"));
            // The stored user id equals the new account's id, so the automatic login saved it.
            assertEquals(account.id, AppPreferences.getInstance().getUserId());
        } finally {
            AppDriver.server.route("/Acct/Regist", regist);
        }
    }

    @Test
    public void codeRequestRefusedOrRunOutResetsTheButton() throws Exception {
        Activity register = registerScreen();
        TextView getCode = register.findViewById(R.id.tv_getVerifyCode);
        // A ten-digit number keeps the code button disabled.
        AppDriver.type(register, R.id.et_phoneNumber, "1380000000");
        assertFalse(getCode.isEnabled());

        // an account's phone: the stand-in refuses, its message shows and the countdown resets
        AppDriver.type(register, R.id.et_phoneNumber, AppDriver.newAccount("1"));
        assertTrue(getCode.isEnabled());
        AppDriver.click(register, R.id.tv_getVerifyCode);
        // Gives the refusal reply a second to arrive before its toast is read.
        AppDriver.idle(1000);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // a sent code counts down 60 s, then the button may ask again
        String phone = newPhone();
        AppDriver.type(register, R.id.et_phoneNumber, phone);
        AppDriver.click(register, R.id.tv_getVerifyCode);
        assertNotNull(sentCode(phone));
        AppDriver.idle(100);
        assertFalse(getCode.isEnabled());
        // Advances the looper clock 61 s, just past the 60 s countdown, so the button resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void submitWaitsForEveryFieldAndTheAgreementAndChecksPasswordAndCode() throws Exception {
        Activity register = registerScreen();
        TextView submit = register.findViewById(R.id.tv_register);
        ImageView agree = register.findViewById(R.id.img_isRead);
        String phone = newPhone();
        AppDriver.type(register, R.id.et_phoneNumber, phone);
        AppDriver.type(register, R.id.et_password, AppDriver.PASSWORD);
        assertFalse(submit.isEnabled()); // no code yet
        AppDriver.type(register, R.id.et_verifyCode, "000000");
        assertTrue(submit.isEnabled());
        // Each tap toggles the tag between 1 and 0, and submit is enabled only while it is 1.
        AppDriver.click(register, R.id.img_isRead);
        assertEquals("0", agree.getTag());
        assertFalse(submit.isEnabled());
        AppDriver.click(register, R.id.img_isRead);
        assertEquals("1", agree.getTag());
        assertTrue(submit.isEnabled());

        // Five characters enable submit but are rejected when it is pressed, so length is checked
        // only at submit.
        AppDriver.type(register, R.id.et_password, "12345");
        AppDriver.click(register, R.id.tv_register);
        assertEquals("密码不能少于6位！", ShadowToast.getTextOfLatestToast());

        // a code the stand-in never sent: status 0, its message, no account
        AppDriver.type(register, R.id.et_password, AppDriver.PASSWORD);
        AppDriver.click(register, R.id.tv_register);
        // A null after 1.5 s means no screen was started.
        assertNull(AppDriver.nextStarted(register, 1500));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(account(phone));
    }

    @Test
    public void agreementShowsTheServiceTermsAndCloses() throws Exception {
        Activity register = registerScreen();
        AppDriver.click(register, R.id.linear_xieyi);
        Activity terms = AppDriver.follow(register, 2000);
        assertEquals(XieYiActivity.class, terms.getClass());
        String expected;
        // The terms page must show the whole asset text read as UTF-8, and relative_back finishes
        // it.
        try (InputStream in = terms.getAssets().open("xieyi.txt")) {
            expected = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertEquals(expected, ((TextView) terms.findViewById(R.id.tv_xieyi)).getText().toString());
        AppDriver.click(terms, R.id.relative_back);
        assertTrue(terms.isFinishing());
    }
}
