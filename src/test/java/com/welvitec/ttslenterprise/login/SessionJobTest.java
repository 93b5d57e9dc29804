/*
 * Robolectric tests that drive a logged-in main screen through the ways a session ends, against a
 * backend started once for the class. loggedIn logs a new account in, and started reports which
 * activity a screen launched within three seconds. The logout test goes from the me tab to the
 * details screen, then to its popup menu and confirm dialog. The expiry tests remove the current
 * token from AppDriver.server.state and tap the waybill tab so the next reply ends the session,
 * then press one of the dialog's two buttons. Every test creates its own account, because the
 * AppPreferences singleton and the server state outlive each test.
 */
package com.welvitec.ttslenterprise.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.main.MainActivity;
import com.welvitec.ttslenterprise.personinfo.MyDetailedInfoActivity;
import com.welvitec.ttslenterprise.register.OfflineActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** Logout from the me tab, and the re-login dialog any status 2 reply brings up. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobTest {

    /**
     * Runs once before any test in the class, so every test shares the same backend and its
     * accumulated state.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /**
     * Checking the class here makes a failed login fail at this line instead of at a later,
     * unrelated view lookup.
     */
    private static Activity loggedIn() throws Exception {
        Activity main = AppDriver.login(AppDriver.launch(), AppDriver.newAccount("1"));
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /**
     * If nothing started within 3000 ms this returns null instead of throwing, so the caller's
     * assertEquals reports the missing launch as a mismatch against null.
     */
    private static String started(Activity from) {
        Intent next = AppDriver.nextStarted(from, 3000);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void logoutFromTheMeTabClearsTheTokenAndOpensWelcome() throws Exception {
        Activity main = loggedIn();
        AppDriver.click(main, R.id.linear_myInfo);
        AppDriver.idle(200); // the tab's fragment is added when the main looper runs
        AppDriver.click(main, R.id.relative_myDetailInfo);
        Activity details = AppDriver.follow(main, 5000);
        assertEquals(MyDetailedInfoActivity.class, details.getClass());
        AppDriver.click(details, R.id.tv_right);
        // tv_right opens a PopupWindow rather than an activity, so the menu is read from the
        // application shadow as the most recent popup shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.linear_quit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("退出账号", ((TextView) confirm.findViewById(R.id.tv_header)).getText().toString());
        // Confirming is expected to start OfflineActivity, clear the stored token and finish both
        // the details screen and the main screen.
        confirm.findViewById(R.id.tv_submit).performClick();

        assertEquals(OfflineActivity.class.getName(), started(details));
        assertEquals("", AppPreferences.getInstance().getToken());
        assertTrue(details.isFinishing());
        assertTrue(main.isFinishing());
    }

    /** The main screen after the stand-in has dropped its token, the waybill tab tapped: the dialog. */
    private static Dialog expiredDialog(Activity main) {
        // Every helper that changes server.state locks it, so the token is removed under the same
        // monitor.
        synchronized (AppDriver.server.state) {
            AppDriver.server.state.tokens.remove(AppPreferences.getInstance().getToken());
        }
        AppDriver.click(main, R.id.linear_bill);
        // Polls at most 60 times at 50 ms each, about three seconds, until the app clears its
        // token once the reply to the waybill tab's request arrives. A timeout does not fail here;
        // the assertions below report it.
        for (int i = 0; i < 60 && !"".equals(AppPreferences.getInstance().getToken()); i++) {
            AppDriver.idle(50);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录失效", ((TextView) dialog.findViewById(R.id.tv_header)).getText().toString());
        assertEquals("", AppPreferences.getInstance().getToken());
        assertEquals("", AppPreferences.getInstance().getUserId());
        assertTrue(JPushInterface.stopped);
        return dialog;
    }

    @Test
    public void statusTwoShowsTheExpiredDialogWhoseReloginOpensLogin() throws Exception {
        Activity main = loggedIn();
        // tv_submit is the dialog's relogin button: it must start LoginActivity and finish the
        // main screen.
        expiredDialog(main).findViewById(R.id.tv_submit).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void expiredDialogsResetLeadsToResetPasswordWhoseBackOpensLogin() throws Exception {
        Activity main = loggedIn();
        // tv_cancel leads to the password reset screen, and the intent carries a fromWhere extra
        // whose exact value is checked as it stands.
        expiredDialog(main).findViewById(R.id.tv_cancel).performClick();
        Intent next = AppDriver.nextStarted(main, 3000);
        assertEquals("InvaliDailog", next.getStringExtra("fromWhere"));
        // Robolectric only records started intents, so AppDriver.open is used to build the reset
        // activity from the recorded intent.
        Activity reset = AppDriver.open(next);
        assertEquals(FindPswActivity.class, reset.getClass());
        AppDriver.click(reset, R.id.tv_back);
        // When the reset screen was reached from the dialog, its back button must open login and
        // finish the reset screen.
        assertEquals(LoginActivity.class.getName(), started(reset));
        assertTrue(reset.isFinishing());
    }
}
