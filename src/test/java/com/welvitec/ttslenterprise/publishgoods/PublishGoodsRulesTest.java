/*
 * Robolectric tests that drive the publish-goods form against the backend that AppDriver starts
 * once per class. They check four things: submit reports only the first missing or invalid field,
 * the weight and price dialogs reject bad input and leave the form as it was when cancelled,
 * leaving the form needs a confirmed prompt, and the form reacts correctly to being offline and to
 * status-zero and status-two replies. Each test logs in a new account through PublishSteps, opens
 * the form from the home tab and taps guide_btn before acting. Backend state is read or changed
 * only while holding the lock on AppDriver.server.state.
 */
package com.welvitec.ttslenterprise.publishgoods;

import static com.welvitec.ttslenterprise.publishgoods.PublishSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.State;

/** Issue 12: the publish form's checks, its leave prompt, its dialogs' checks and the replies it handles. */
@RunWith(RobolectricTestRunner.class)
public class PublishGoodsRulesTest {

    @BeforeClass
    public static void backend() throws Exception {
        // The server is started once and shared by every test here. Each test works on its own
        // account from AppDriver.newAccount, so goods left by one test never show up in another
        // test's goodsOf.
        AppDriver.startBackend();
    }

    /**
     * A rejected submit is recognised by two facts: the latest toast equals the expected message,
     * and the form has not started finishing.
     */
    private static void submitShows(PublishGoodsActivity form, String message) {
        AppDriver.click(form, R.id.btn_useCar);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /**
     * A missing id makes findViewById return null, so the call fails with a NullPointerException
     * rather than returning empty text.
     */
    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void submitStopsAtTheFirstMissingOrWrongFieldInScreenOrder() throws Exception {
        // Each submit below reveals the next failing rule, so the toasts show the order the checks
        // run in: from, to, car type, length, contact, phone, goods type, weight.
        String phone = AppDriver.newAccount("1");
        PublishGoodsActivity form = openForm(loginApproved(phone));
        AppDriver.click(form, R.id.guide_btn);
        submitShows(form, "请选择出发地");
        pickCounty(form, R.id.tv_fromCity, "河南", "郑州", "金水区");
        submitShows(form, "请选择目的地");
        pickCounty(form, R.id.tv_toCity, "山东", "青岛", "黄岛区");
        submitShows(form, "请选择车型");
        pickItem(form, R.id.tv_carType, R.id.city_proPanel, "平板车");
        submitShows(form, "请选择车长");
        pickItem(form, R.id.tv_carLength, R.id.city_proPanel, "17.5米");
        submitShows(form, "请输入联系人");
        AppDriver.type(form, R.id.et_name, "孙先生");
        submitShows(form, "请输入正确的手机号码");
        // A number of the right length but the wrong prefix gets the same toast as an empty field,
        // so the phone check tests the format and not just presence.
        AppDriver.type(form, R.id.et_phoneNumber, "10012345678");
        submitShows(form, "请输入正确的手机号码");
        AppDriver.type(form, R.id.et_phoneNumber, "13855556666");
        submitShows(form, "请选择货物类型");
        pickItem(form, R.id.tv_goodsName, R.id.city_proPanel, "木材");
        submitShows(form, "请输入货物重量(1~99)");
        // The dialog accepts 0 and the field shows it, yet submit still rejects it: the 1 to 99
        // range is enforced at submit, not in the dialog.
        weight(form, "0", R.id.tv_dun);
        assertEquals("0吨", text(form, R.id.tv_goodsWeight));
        submitShows(form, "请输入货物重量(1~99)");
        // No goods were stored, so none of the rejected submits reached the backend.
        assertTrue(goodsOf(phone).isEmpty());
    }

    @Test
    public void weightAndPriceDialogsCheckTheirInputAndCancelLeavesTheForm() throws Exception {
        PublishGoodsActivity form = openForm(loginApproved(AppDriver.newAccount("1")));
        AppDriver.click(form, R.id.guide_btn);
        String weightBefore = text(form, R.id.tv_goodsWeight);
        // A weight of one space gets the empty-value toast and the dialog stays open, so
        // whitespace counts as no value here.
        Dialog weight = weight(form, " ", R.id.tv_fang);
        assertEquals("请输入货物的重量或体积！", ShadowToast.getTextOfLatestToast());
        assertTrue(weight.isShowing());
        // Cancel closes the dialog without writing anything, so the weight field keeps its earlier
        // text.
        weight.findViewById(R.id.tv_cancel).performClick();
        assertFalse(weight.isShowing());
        assertEquals(weightBefore, text(form, R.id.tv_goodsWeight));

        String priceBefore = text(form, R.id.tv_price);
        Dialog price = price(form, "");
        assertEquals("请输入价格！", ShadowToast.getTextOfLatestToast());
        ((TextView) price.findViewById(R.id.et_price)).setText("999");
        price.findViewById(R.id.tv_submit).performClick();
        // 999 is one below the lower bound, so it gets the range toast and the dialog stays open
        // for another try.
        assertEquals("请输入合理的价格（范围：1000 ~ 99999）", ShadowToast.getTextOfLatestToast());
        assertTrue(price.isShowing());
        price.findViewById(R.id.tv_cancel).performClick();
        assertFalse(price.isShowing());
        assertEquals(priceBefore, text(form, R.id.tv_price));
    }

    @Test
    public void leavingAsksFirstAndOnlyConfirmCloses() throws Exception {
        PublishGoodsActivity form = openForm(loginApproved(AppDriver.newAccount("1")));
        AppDriver.click(form, R.id.guide_btn);
        // The back key does not close the form directly; it raises a confirm dialog first.
        form.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("信息尚未发布，确认离开吗？", dialogText(ask, R.id.tv_content));
        // Cancelling only dismisses the prompt, and the form keeps running.
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(form.isFinishing());
        // The toolbar back button raises the same prompt, and only its submit button finishes the
        // form.
        AppDriver.click(form, R.id.tv_back);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.tv_submit).performClick();
        assertFalse(again.isShowing());
        assertTrue(form.isFinishing());
    }

    /** Fills a valid form for an account whose state the stand-in changes after the login. */
    private static PublishGoodsActivity validForm(String phone) throws Exception {
        PublishGoodsActivity form = openForm(loginApproved(phone));
        AppDriver.click(form, R.id.guide_btn);
        // A from place is passed, so fill also picks the departure county.
        fill(form, new String[]{"上海", "上海", "浦东新区"}, new String[]{"天津", "天津", "滨海新区"}, "冷藏车", "7.6米",
                "果蔬生鲜", "周女士", "13877778888");
        return form;
    }

    @Test
    public void offlineSubmitSaysSoAndSendsNothing() throws Exception {
        String phone = AppDriver.newAccount("1");
        PublishGoodsActivity form = validForm(phone);
        // A null active network makes the app see no connection, so the check fails before any
        // request is built.
        shadowOf((ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submitShows(form, "网络异常，请检查网络设置");
        // The wait gives any stray request time to reach the backend before the test asserts that
        // nothing was stored.
        AppDriver.idle(500);
        assertTrue(goodsOf(phone).isEmpty());
    }

    @Test
    public void statusZeroReplyShowsItsMessageAndKeepsTheForm() throws Exception {
        String phone = AppDriver.newAccount("1");
        PublishGoodsActivity form = validForm(phone);
        // the operator rejects the licence after the login, so the app still holds auth 1
        synchronized (AppDriver.server.state) {
            // Only the backend's copy changes. The app's client-side check still passes, so the
            // refusal has to come from the reply.
            account(phone).auth = "2";
        }
        // The latest dialog is read right after the click, so the loading dialog has to be showing
        // before the reply is handled.
        form.findViewById(R.id.btn_useCar).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("请稍候...", dialogText(loading, R.id.tv_hint_text));
        assertTrue(loading.isShowing());
        // After the reply, the backend's message is toasted, the loading dialog is dismissed and
        // the form stays open.
        AppDriver.idle(1500);
        assertEquals("资料审核通过后才能发布货源", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        assertFalse(form.isFinishing());
        assertTrue(goodsOf(phone).isEmpty());
    }

    @Test
    public void statusTwoReplyAsksToLogInAgain() throws Exception {
        String phone = AppDriver.newAccount("1");
        PublishGoodsActivity form = validForm(phone);
        // the account logs in on another phone: this token is no longer known
        synchronized (AppDriver.server.state) {
            // This removes every token entry whose value is this account's id, so the token the
            // app sends matches nothing.
            AppDriver.server.state.tokens.values().removeIf(account(phone).id::equals);
        }
        form.findViewById(R.id.btn_useCar).performClick();
        AppDriver.idle(1500);
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals("登录失效", dialogText(expired, R.id.tv_header));
        // The stored token is already cleared while the dialog is still up, before the user
        // confirms.
        assertEquals("", AppPreferences.getInstance().getToken());
        // Confirming the expired-login dialog is what starts LoginActivity.
        expired.findViewById(R.id.tv_submit).performClick();
        Intent login = started(form);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(goodsOf(phone).isEmpty());
    }
}
