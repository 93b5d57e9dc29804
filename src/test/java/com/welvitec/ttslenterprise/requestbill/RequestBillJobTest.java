/*
 * Tests the requests sub-tab of the bills tab: how goods requests and car sources are listed with
 * red dots, the publish buttons, the dialog for an account under review, paging, an expired login
 * and cancelling with a reason. Each test makes a new account and records through Bills, opens the
 * tab, and checks both the rows and the state the server changed.
 */
package com.welvitec.ttslenterprise.requestbill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.publishcar.PublishCarActivity;
import com.welvitec.ttslenterprise.publishgoods.PublishGoodsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.backend.State;

/** Issue 15 jobs 1-2: the requests sub-tab of the bills tab, and cancelling a request or car source. */
@RunWith(RobolectricTestRunner.class)
public class RequestBillJobTest {

    /**
     * Starts one backend for the whole class; tests stay apart by using new accounts.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /**
     * Read from the visible sub-tab each time, so it finds the list as it is after a reload.
     */
    private static ListView list(Activity main) {
        return (ListView) Bills.shownTab(main).findViewById(R.id.lv_bill);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void billsTabListsRequestsWithRedDotsAndOpensPublishForms() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Goods g = Bills.goods(phone, "500000", "120000");
        State.CarSource c = Bills.ownCar(phone, "500000", "120000");
        // Only the goods request gets a red dot at first; the car source's dot is added later to
        // test refetching.
        Bills.st().addRedDot(Bills.account(phone).id, "1", g.id);
        Activity main = Bills.billsTab(phone);

        List<View> rows = Bills.rows(list(main), R.id.tv_content);
        assertEquals(2, rows.size());
        View car = rows.get(0), goods = rows.get(1); // newest first
        assertEquals("车源", text(car, R.id.tv_type));
        assertEquals("匹配货源", text(car, R.id.tv_piPei));
        assertEquals(View.GONE, car.findViewById(R.id.tv_zhipai).getVisibility());
        assertEquals(View.GONE, car.findViewById(R.id.view_red_point).getVisibility());
        assertTrue(text(car, R.id.tv_content).contains(Bills.st().vehicles.get(c.vehicleId).plate));
        assertEquals("货源", text(goods, R.id.tv_type));
        assertEquals("匹配车源", text(goods, R.id.tv_piPei));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.tv_zhipai).getVisibility());
        assertEquals(View.VISIBLE, goods.findViewById(R.id.view_red_point).getVisibility());

        // a new match elsewhere: the broadcast refetches the dots
        Bills.st().addRedDot(Bills.account(phone).id, "0", c.id);
        main.sendBroadcast(new Intent("NEW_MATCHES"));
        AppDriver.idle(500);
        // Row 0 is the car source, whose red dot shows once the broadcast has refetched the dots.
        assertEquals(View.VISIBLE, Bills.rows(list(main), R.id.tv_content).get(0).findViewById(R.id.view_red_point).getVisibility());

        Bills.shownTab(main).findViewById(R.id.tv_find_car).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishGoodsActivity.class.getName(), next.getComponent().getClassName());
        // tv_find_car opens the goods publish form with tp "0", and tv_find_goods opens the car
        // publish form.
        assertEquals("0", next.getStringExtra("tp"));
        Bills.shownTab(main).findViewById(R.id.tv_find_goods).performClick();
        assertEquals(PublishCarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountUnderReviewGetsReviewDialogInsteadOfPublishForms() throws Exception {
        // A new account made with "0" has no requests, so the placeholder shows.
        Activity main = Bills.billsTab(AppDriver.newAccount("0"));
        assertEquals(View.VISIBLE, Bills.shownTab(main).findViewById(R.id.linear_no_data).getVisibility());
        // Both publish buttons must give the same review dialog.
        for (int id : new int[]{R.id.tv_find_car, R.id.tv_find_goods}) {
            Bills.shownTab(main).findViewById(id).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("资料审核中，审核通过后才能进行该操作！", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
            Bills.clickInDialog(R.id.tv_submit); // 咨询客服
            Intent call = shadowOf(main).getNextStartedActivity();
            // The dialog's button places a call with ACTION_CALL to a tel: number.
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertTrue(call.getData().toString().startsWith("tel:"));
        }
    }

    @Test
    public void fullPageOpensLoadMoreAndShortPageEndsIt() throws Exception {
        String phone = AppDriver.newAccount("1");
        // 16 requests are one more than the 15-row first page, so a second page holding one row is
        // needed.
        for (int i = 0; i < 16; i++) {
            Bills.goods(phone, "500000", "120000");
        }
        Activity main = Bills.billsTab(phone);
        ListView list = list(main);
        assertEquals(15, Bills.rows(list, R.id.tv_content).size());
        list.setSelection(15);
        // Lays the list out at its new position before the scroll is reported as at rest.
        Bills.rows(list, R.id.tv_content);
        ((android.widget.AbsListView.OnScrollListener) list).onScrollStateChanged(list, 0); // the fling comes to rest
        AppDriver.idle(800);
        // The adapter count less headers and footers is the number of requests, which must reach
        // all 16.
        assertEquals(16, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(main.getString(R.string.data_load_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredLoginOnTheListShowsTheLoginDialog() throws Exception {
        String phone = AppDriver.newAccount("1");
        Activity main = Bills.main(phone);
        // The tokens are removed after login and before the tab opens, so the tab's first list
        // request meets an expired login.
        Bills.expire(phone);
        AppDriver.click(main, R.id.linear_bill);
        AppDriver.idle(800);
        // The app clears its stored token when the login has expired.
        assertEquals("", AppPreferences.getInstance().getToken());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_header)).getText().toString().contains("登录失效"));
    }

    @Test
    public void cancelGoodsRequestThenCarSourceWithTheChosenReason() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Goods g = Bills.goods(phone, "500000", "120000");
        State.CarSource c = Bills.ownCar(phone, "500000", "120000");
        Activity main = Bills.billsTab(phone);

        // The goods request is cancelled first, so the car source stays as the one remaining row.
        Bills.row(list(main), R.id.tv_type, "货源").findViewById(R.id.tv_cancel).performClick();
        assertEquals("选择原因", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_header)).getText().toString());
        Bills.clickInDialog(R.id.tv_submit); // the preset first reason
        AppDriver.idle(800);
        assertEquals("需求单取消成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("3", g.status);
        // The reason preset in the dialog is 货已成交.
        assertEquals("货已成交", g.cancelReason);
        assertEquals(1, Bills.rows(list(main), R.id.tv_content).size());

        Bills.row(list(main), R.id.tv_type, "车源").findViewById(R.id.tv_cancel).performClick();
        ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_data);
        // Picks a reason other than the preset one, so the test shows the chosen reason is the one
        // sent.
        Bills.row(reasons, R.id.tv_text, "没有合适的货源").performClick();
        Bills.clickInDialog(R.id.tv_submit);
        AppDriver.idle(1200);
        assertEquals("取消回程车成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("3", c.status);
        assertEquals("没有合适的货源", c.deleteReason);
        // the emptied list is asked for again: nothing left, the placeholder shows
        assertEquals(View.VISIBLE, Bills.shownTab(main).findViewById(R.id.linear_no_data).getVisibility());
    }

    @Test
    public void cancelOfARequestAlreadyClosedShowsTheServerMessageAndKeepsTheRow() throws Exception {
        String phone = AppDriver.newAccount("1");
        State.Goods g = Bills.goods(phone, "500000", "120000");
        Activity main = Bills.billsTab(phone);
        g.status = "2"; // ordered meanwhile
        Bills.row(list(main), R.id.tv_type, "货源").findViewById(R.id.tv_cancel).performClick();
        Bills.clickInDialog(R.id.tv_submit);
        AppDriver.idle(800);
        assertEquals("该需求单已成交或已取消", ShadowToast.getTextOfLatestToast());
        // A refused cancel keeps the row and closes the loading dialog.
        assertEquals(1, Bills.rows(list(main), R.id.tv_content).size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog closed
    }
}
