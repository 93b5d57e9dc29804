/*
 * Drives the goods-details screen against the local backend. One account creates a goods row, and
 * another opens the find screen and taps that row; the started intent is then opened as the
 * details screen. The tests check the filled fields, the call flow with its recorded call and
 * evaluation, and the guarantee link. They also check the failure layout with its reload, and the
 * call dialog when the details have no contact name. Expectations are built by reading the
 * backend's state directly.
 */
package com.welvitec.ttslenterprise.goodslist;

import static com.welvitec.ttslenterprise.main.FindSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.common.HdcBrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;
import stubs.backend.State;

/** Issue 14, job 5: goods details, the distance, the call and the guarantee page. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Started once for the class; each test makes its own accounts and goods on it.
        AppDriver.startBackend();
    }

    /**
     * A ClassCastException here means the id does not name a TextView on that screen.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Switches to the goods tab and waits until its frame has two children and a row with the name
     * exists. It taps that row's item view and returns the intent it started, waiting up to 3 s.
     * The caller opens the intent itself, so it can read extras first or open it inside a route
     * override.
     */
    static Intent openFromGoodsTab(Activity main, String goodsName) {
        AppDriver.click(main, R.id.ll_toGoods);
        // rowWith gives a negative index while the name is absent, so the tap below runs only once
        // the row is there.
        waitFor(() -> ((android.view.ViewGroup) main.findViewById(R.id.frame_content1)).getChildCount() == 2 && rowWith(list(main, 1), goodsName) >= 0, 8000);
        tapRow(list(main, 1), rowWith(list(main, 1), goodsName), R.id.ll_item);
        return AppDriver.nextStarted(main, 3000);
    }

    @Test
    public void goodsRowOpensDetailsWithDistanceAndACallWhoseEvaluationMarksTheRow() throws Exception {
        String shipper = AppDriver.newAccount("1");
        AppDriver.server.state.accountByPhone(shipper).isgt = "1";
        // The name gets a nanoTime suffix modulo 1000, so rows from other tests on the same
        // backend are found by a distinct name.
        State.Goods g = goods(shipper, "330100", "110000", "5", "9.6", "家电" + System.nanoTime() % 1000);
        String phone = AppDriver.newAccount("1");
        Activity main = openFind(phone);
        Intent open = openFromGoodsTab(main, g.gd);
        // The row's position is kept so that the same find-screen row can be checked after the
        // evaluation.
        int pos = open.getIntExtra("position", -1);
        // The extras are joined so one assertion shows both rqid and tp on failure; tp must be 1.
        assertEquals(g.id + "|1", open.getStringExtra("rqid") + "|" + open.getStringExtra("tp"));
        GoodsDetailsActivity details = (GoodsDetailsActivity) AppDriver.open(open);
        // The from-city marks the loaded details, and checking only the distance unit avoids
        // fixing the computed value.
        waitFor(() -> text(details, R.id.tv_fromCity).equals("杭州") && text(details, R.id.tv_miles).endsWith("公里"), 8000);
        // The company name is expected to end with the shipper's account id from the backend
        // state.
        assertEquals("北京|" + g.gd + " 12吨，需9.6米厢式车|测试物流" + AppDriver.server.state.accountByPhone(shipper).id,
                text(details, R.id.tv_toCity) + "|" + text(details, R.id.tv_goods) + "|" + text(details, R.id.tv_company));
        // The guarantee entry is expected visible because the shipper's isgt was set to 1 before
        // its goods were created.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_ensure).getVisibility());

        AppDriver.click(details, R.id.btn_phone);
        assertTrue(dialog(true).contains("联系货主"));
        assertEquals("tel:" + g.p, AppDriver.nextStarted(details, 3000).getDataString());
        // The call record may arrive after the dialer intent, hence the wait before checking its
        // kind 1 and fw 2.
        waitFor(() -> record(AppDriver.server.state.calls, phone, g.id) != null, 8000);
        assertEquals("1|2", record(AppDriver.server.state.calls, phone, g.id).kind + "|" + record(AppDriver.server.state.calls, phone, g.id).fw);
        evaluate("态度很好");
        waitFor(() -> record(AppDriver.server.state.evaluations, phone, g.id) != null, 8000);
        // After the evaluation, the saved row on the find screen must report evid 2.
        waitFor(() -> "2".equals(goodsRows(main).get(pos).getEvid()), 5000);

        AppDriver.click(details, R.id.ll_ensure);
        Intent browser = AppDriver.nextStarted(details, 3000);
        assertEquals(HdcBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("放空赔付", browser.getStringExtra("title"));
        // Only the path with its tk parameter and the trailing v parameter are checked, since the
        // host and token differ per run.
        assertTrue(browser.getStringExtra("url").contains("/Share/GuranteeAdvertisment?tk=") && browser.getStringExtra("url").endsWith("&v=211"));
    }

    @Test
    public void failedDetailsShowTheFailureLayoutAndReload() throws Exception {
        State.Goods g = goods(AppDriver.newAccount("1"), "320500", "440100", "3", "13", "纸品" + System.nanoTime() % 1000);
        Activity main = openFind(AppDriver.newAccount("1"));
        Intent open = openFromGoodsTab(main, g.gd);
        // A one-element array lets the lambda assign the screen, as captured locals must be
        // effectively final.
        GoodsDetailsActivity[] details = new GoodsDetailsActivity[1];
        // The details route is overridden only while the screen opens, so the first load gets
        // status 0 and the failure layout. The refresh below then goes to the normal route and
        // loads the real details.
        withRoute("/Search/GetGoodsDetialASCII", r -> r.sendDes(BackendServer.Req.env("0", "货源不存在", "")), () -> {
            details[0] = (GoodsDetailsActivity) AppDriver.open(open);
            waitFor(() -> details[0].findViewById(R.id.linear_loading_failed).getVisibility() == View.VISIBLE, 8000);
        });
        AppDriver.click(details[0], R.id.tv_loading_failed_refresh);
        waitFor(() -> text(details[0], R.id.tv_fromCity).equals("苏州"), 8000);
        assertEquals(View.GONE, details[0].findViewById(R.id.linear_loading_failed).getVisibility());
    }

    @Test
    public void detailsWithoutAContactNameOfferTheCallUnderAPlainLabel() throws Exception {
        State.Goods g = goods(AppDriver.newAccount("1"), "330100", "110000", "5", "9.6", "布料" + System.nanoTime() % 1000);
        Intent open = openFromGoodsTab(openFind(AppDriver.newAccount("1")), g.gd);
        // Hand-built details without a contact-name field, returned in place of the real ones.
        JSONObject d = new JSONObject().fluentPut("fc", "杭州").fluentPut("tc", "北京").fluentPut("fcid", g.fc)
                .fluentPut("tcid", g.tc).fluentPut("prc", "电话商议").fluentPut("p", g.p).fluentPut("dlid", "0");
        withRoute("/Search/GetGoodsDetialASCII", r -> r.okDes(d), () -> {
            Activity details = AppDriver.open(open);
            waitFor(() -> text(details, R.id.tv_fromCity).equals("杭州"), 8000);
            AppDriver.click(details, R.id.btn_phone);
        });
        // The dialog must show the plain label followed by the phone, with no contact name
        // between.
        assertTrue(dialog(false).contains("联系货主|联系电话:" + g.p));
    }
}
