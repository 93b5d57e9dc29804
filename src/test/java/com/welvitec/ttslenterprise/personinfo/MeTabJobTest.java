/*
 * Tests the main screen's me tab. It covers the unfinished-order badges, the user's name and
 * phone, and the avatar that follows the account's auth state. It also checks the intent each row
 * starts and the service-call dialog. JPush broadcasts and State changes made between lifecycle
 * calls show how the tab refreshes. Removing the account's tokens shows the expired-login path
 * back to LoginActivity.
 */
package com.welvitec.ttslenterprise.personinfo;

import static com.welvitec.ttslenterprise.personinfo.MeFixture.started;
import static com.welvitec.ttslenterprise.personinfo.MeFixture.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.login.LoginActivity;
import com.welvitec.ttslenterprise.main.NewMybillActivity;

import org.robolectric.shadows.ShadowInstrumentation;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import stubs.backend.State;

/** Issue 16, job 1: the main screen's me tab. */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobTest {

    /**
     * One backend serves the class, and each test uses its own account.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /**
     * Resolves the resource id the ImageView's drawable was created from through Robolectric's
     * shadow, so avatars are compared as R ids.
     */
    private static int imageRes(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void meTabShowsUserAndUnfinishedCountsAndOpensItsRows() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Vehicle car = MeFixture.fleetVehicle(phone, "浙A7" + phone.substring(7));
        MeFixture.order(phone, car, "1");
        Activity main = MeFixture.mainScreen(phone);
        MeFixture.meTab(main);

        TextView goodsBadge = main.findViewById(R.id.tv_proceeding_bill_num);
        TextView recordBadge = main.findViewById(R.id.tv_waipaiRecord_num);
        // Only the record badge is awaited. The goods badge is read directly afterwards, assuming
        // it is filled by then.
        until("the unfinished counts", 5000, () -> "未完成 1".equals(recordBadge.getText().toString()));
        assertEquals("未完成 1", goodsBadge.getText().toString());
        assertEquals(View.VISIBLE, goodsBadge.getVisibility());
        assertEquals("未完成 1", recordBadge.getText().toString());
        String una = MeFixture.account(phone).una;
        // The welcome text must end with a full-width comma and the account's una.
        assertTrue(((TextView) main.findViewById(R.id.tv_welcome_info)).getText().toString().endsWith("，" + una));
        assertEquals(phone, ((TextView) main.findViewById(R.id.tv_phonenum)).getText().toString());
        // An account with auth "1" shows the authuser avatar.
        assertEquals(R.mipmap.profile_image_authuser, imageRes(main, R.id.img_head));

        // started() takes the next start each time, so each assertion sees the intent of its own
        // click.
        AppDriver.click(main, R.id.relative_myDetailInfo);
        assertEquals(MyDetailedInfoActivity.class.getName(), started(main).getComponent().getClassName());
        AppDriver.click(main, R.id.relative_myCars);
        assertEquals(MyCarActivity.class.getName(), started(main).getComponent().getClassName());
        AppDriver.click(main, R.id.relative_waipaiRecord);
        assertEquals(CarUseRecordActivity.class.getName(), started(main).getComponent().getClassName());
        AppDriver.click(main, R.id.relative_myBill);
        Intent bills = started(main);
        assertEquals(NewMybillActivity.class.getName(), bills.getComponent().getClassName());
        // The default of -1 makes a missing type extra fail instead of reading as 0.
        assertEquals(0, bills.getIntExtra("type", -1));

        AppDriver.click(main, R.id.relative_contactServiceCenter);
        assertEquals("拨打客服电话", ((TextView) MeFixture.dialog().findViewById(R.id.tv_header)).getText().toString());
        // Confirming the dialog titled "拨打客服电话" starts ACTION_CALL, a direct call rather than the
        // dialer.
        MeFixture.confirm();
        Intent call = started(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:00000000000", call.getDataString());
    }

    @Test
    public void authChangePushRedrawsTheAvatar() throws Exception {
        String phone = AppDriver.newAccount("1");
        Activity main = MeFixture.mainScreen(phone);
        MeFixture.meTab(main);
        assertEquals(R.mipmap.profile_image_authuser, imageRes(main, R.id.img_head));

        // a push tells of auth state "0" (under review)
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(main.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE,
                        "{\"tll\":\"认证\",\"cnt\":\"审核中\",\"stp\":\"2\",\"da\":{\"mid\":\"1\",\"val\":\"0\"}}"));
        // idle(200) lets the receiver handle the push and redraw the avatar.
        AppDriver.idle(200);
        assertEquals(R.mipmap.profile_image_wait, imageRes(main, R.id.img_head));
    }

    @Test
    public void eachResumeReloadsTheCountsAndNoneLeftHidesTheBadges() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Order order = MeFixture.order(phone, MeFixture.fleetVehicle(phone, "浙A8" + phone.substring(7)), "1");
        Activity main = MeFixture.mainScreen(phone);
        MeFixture.meTab(main);
        TextView recordBadge = main.findViewById(R.id.tv_waipaiRecord_num);
        until("the unfinished counts", 5000, () -> "未完成 1".equals(recordBadge.getText().toString()));

        synchronized (AppDriver.server.state) {
            // With status "3" the order no longer counts as unfinished.
            order.status = "3"; // the receipt finished it
        }
        // Pausing and then resuming the activity makes the tab reload its counts. With none left,
        // both badges turn GONE.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        until("the badges hidden", 5000, () -> recordBadge.getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.tv_proceeding_bill_num).getVisibility());
    }

    @Test
    public void anExpiredLoginAsksToLogInAgain() throws Exception {
        String phone = AppDriver.newAccount("1");
        Activity main = MeFixture.mainScreen(phone);
        // Lets the main screen's first requests finish while the token is still valid, so the
        // expired session is met by the me tab's load.
        AppDriver.idle(500);
        MeFixture.expireLogin(phone); // logged in on another phone
        MeFixture.meTab(main);
        // The expired session is answered with the "登录失效" dialog, and confirming it starts
        // LoginActivity.
        MeFixture.dialogTitled("登录失效");
        MeFixture.confirm();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
    }
}
