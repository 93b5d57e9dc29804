/*
 * Tests the password-reset screen, reached from the welcome and login screens. Its code button is
 * enabled only for a valid phone; it asks the backend for a code and submits the code with a new
 * password. The sent code and the stored password hash are read from backend state under its lock.
 * Each test starts from a fresh process.
 */
package com.welvitec.ttslenterprise.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.Md5Utils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPswJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
    }

    /** The code the stand-in "sent" to reset the phone's password, once it has one. */
    private static String sentCode(String phone) {
        // Polls up to 100 times with 50 ms idles, about 5 s in all, and returns null if no code
        // appears. Codes are keyed by phone plus "|2", the key this reset flow stores under.
        for (int i = 0; i < 100; i++) {
            // The lock is held only for each check, not across the idle, so the backend can store
            // the code meanwhile.
            synchronized (AppDriver.server.state) {
                String code = AppDriver.server.state.codes.get(phone + "|2");
                if (code != null) {
                    return code;
                }
            }
            AppDriver.idle(50);
        }
        return null;
    }

    private static String storedPassword(String phone) {
        synchronized (AppDriver.server.state) {
            // Returns the stored hash, compared with Md5Utils.md5 of the expected password.
            return AppDriver.server.state.accountByPhone(phone).pwd;
        }
    }

    @Test
    public void resetFromTheLoginScreenSendsACodeAndChangesThePassword() throws Exception {
        String phone = AppDriver.newAccount("1");
        Activity welcome = AppDriver.launch();
        AppDriver.click(welcome, R.id.tv_login);
        Activity login = AppDriver.follow(welcome, 5000);
        AppDriver.click(login, R.id.tv_forgot);
        Activity reset = AppDriver.follow(login, 5000);
        assertEquals(FindPswActivity.class, reset.getClass());

        TextView getCode = reset.findViewById(R.id.tv_getVerifyCode);
        // Disabled until the phone field holds a valid number.
        assertFalse(getCode.isEnabled());
        AppDriver.type(reset, R.id.et_phoneNumber, phone);
        assertTrue(getCode.isEnabled());
        AppDriver.click(reset, R.id.tv_getVerifyCode);
        String code = sentCode(phone);
        assertNotNull(code);
        AppDriver.type(reset, R.id.et_verifyCode, code);
        AppDriver.type(reset, R.id.et_password, "654321");
        assertTrue(reset.findViewById(R.id.tv_register).isEnabled());
        AppDriver.click(reset, R.id.tv_register);
        // Waits up to about 5 s for the screen to finish after a successful submit.
        for (int i = 0; i < 100 && !reset.isFinishing(); i++) {
            AppDriver.idle(50);
        }
        assertTrue(reset.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Md5Utils.md5("654321"), storedPassword(phone));
    }

    @Test
    public void codeNeedsAValidRegisteredPhoneAndSubmitChecksCodeAndPassword() throws Exception {
        Activity reset = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), FindPswActivity.class));
        TextView getCode = reset.findViewById(R.id.tv_getVerifyCode);
        TextView submit = reset.findViewById(R.id.tv_register);
        // Ten digits is one short, so the button stays disabled.
        AppDriver.type(reset, R.id.et_phoneNumber, "1080000000");
        assertFalse(getCode.isEnabled());

        // a phone with no account: status 0, its message, and the countdown reset
        AppDriver.type(reset, R.id.et_phoneNumber, "13599999999");
        AppDriver.click(reset, R.id.tv_getVerifyCode);
        // Idle time lets the request return and the countdown reset, leaving the button enabled
        // under its retry label.
        AppDriver.idle(1000);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        String phone = AppDriver.newAccount("1");
        AppDriver.type(reset, R.id.et_phoneNumber, phone);
        AppDriver.type(reset, R.id.et_verifyCode, "12345");
        assertFalse(submit.isEnabled()); // no password yet
        AppDriver.type(reset, R.id.et_password, "654321");
        assertTrue(submit.isEnabled());
        AppDriver.click(reset, R.id.tv_register);
        // The 5-digit code is refused before any idle. The 6-digit code below passes this check
        // and reaches the password-length check instead.
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());

        AppDriver.type(reset, R.id.et_verifyCode, "000000");
        AppDriver.type(reset, R.id.et_password, "65432");
        AppDriver.click(reset, R.id.tv_register);
        // A 5-character password fails the 6-character minimum.
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());

        // a code the stand-in never sent: status 0 and its message; the password stays
        AppDriver.type(reset, R.id.et_password, "654321");
        AppDriver.click(reset, R.id.tv_register);
        AppDriver.idle(1500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        // The stored hash still matches the account's original password.
        assertEquals(Md5Utils.md5(AppDriver.PASSWORD), storedPassword(phone));
    }
}
