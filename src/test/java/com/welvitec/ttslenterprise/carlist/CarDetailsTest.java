/*
 * Drives vehicle rows from the find screen's list, and from a request's match list, into
 * CarDetailsActivity and CorpRecommandCarActivity against the shared test backend. It then checks
 * the screens' text, the photo browser intent, the call dialog, and the call and evaluation
 * records written to server.state. Login, list lookup, polling and route overrides come from the
 * statically imported step helpers; text and pager here only read views. Each test adds its own
 * account and car source, and where a row is found by its text, that text carries System.nanoTime
 * so it is unique.
 */
package com.welvitec.ttslenterprise.carlist;

import static com.welvitec.ttslenterprise.main.FindSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.requestbill.MatchCarsActivity;
import com.welvitec.ttslenterprise.requestbill.PaiCheActivity;
import com.welvitec.ttslenterprise.util.PhotoBrowser.ViewPagerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubs.backend.BackendServer;
import stubs.backend.State;

/** Issue 14, job 4: vehicle details, their photos and call; a company's car source. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailsTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /**
     * Reads a TextView's current text; the cast fails if the id names another kind of view.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree that returns the first ViewPager, or null; R.id.vp_pic
     * may be the pager itself or a layout around it.
     */
    static ViewPager pager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = pager(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    public void vehicleRowOpensDetailsPhotosAndACallWhoseEvaluationMarksTheRow() throws Exception {
        State.CarSource car = carSource("31", "330100", "320100", "详情车" + System.nanoTime());
        String phone = AppDriver.newAccount("1");
        Activity main = openFind(phone);
        // The row's index is kept, because the details intent carries it as position and the row
        // is checked again after the evaluation.
        int pos = rowWith(list(main, 0), car.rk);
        tapRow(list(main, 0), pos, R.id.ll_item);
        Intent open = AppDriver.nextStarted(main, 3000);
        // All extras are joined into one string so a failure shows them together; opened from the
        // list, type is "1".
        assertEquals("信息详情|31|" + car.id + "|1|" + pos, open.getStringExtra("title") + "|" + open.getStringExtra("vid") + "|"
                + open.getStringExtra("waithid") + "|" + open.getStringExtra("type") + "|" + open.getIntExtra("position", -1));
        CarDetailsActivity details = (CarDetailsActivity) AppDriver.open(open);
        // Both the plate and the company block load after the screen opens, so both are polled for
        // up to eight seconds.
        waitFor(() -> text(details, R.id.tv_vNo).equals("浙A12345") && details.cropInfoLayout.getVisibility() == View.VISIBLE, 8000);
        assertTrue(text(details, R.id.tv_car_info), text(details, R.id.tv_car_info).endsWith("从杭州返程回南京，价格电话商议"));
        assertEquals("9.6米|厢式车", text(details, R.id.tv_vLength) + "|" + text(details, R.id.tv_vType));
        assertTrue(text(details, R.id.tv_loc).startsWith("杭州西湖区"));
        assertTrue(text(details, R.id.tv_crop_info).startsWith("杭州示例物流有限公司"));
        // Opened from the list, the use-car button stays hidden; the match-list test below sees it
        // shown.
        assertEquals(View.GONE, details.findViewById(R.id.btn_useCar).getVisibility());

        ViewPager photos = pager(details.findViewById(R.id.vp_pic));
        Intent browser = null;
        // The pager's children are clicked in turn until a browser intent asks for position 1, the
        // second photo; child order need not follow photo order.
        for (int i = 0; i < photos.getChildCount() && (browser == null || browser.getIntExtra("position", -1) != 1); i++) {
            photos.getChildAt(i).performClick();
            browser = AppDriver.nextStarted(details, 3000);
        }
        assertEquals(ViewPagerActivity.class.getName(), browser.getComponent().getClassName());
        ArrayList<String> urls = browser.getStringArrayListExtra("picUrls");
        assertEquals(2, urls.size());
        assertTrue(urls.get(1).endsWith("/files/truck2.png"));
        assertEquals(1, browser.getIntExtra("position", -1));
        // Position 1 of two photos is shown as 2/2, counting from one.
        assertEquals("2/2", text(AppDriver.open(browser), R.id.tv_indicator));

        AppDriver.click(details, R.id.btn_call);
        assertTrue(dialog(true).contains("王建国:13700000021"));
        assertEquals("tel:13700000021", AppDriver.nextStarted(details, 3000).getDataString());
        // The call record reaches the server after the call starts, so it is polled.
        waitFor(() -> record(AppDriver.server.state.calls, phone, car.id) != null, 8000);
        assertEquals("2", record(AppDriver.server.state.calls, phone, car.id).fw);
        evaluate("车况良好");
        waitFor(() -> record(AppDriver.server.state.evaluations, phone, car.id) != null, 8000);
        // The list row at pos must pick up the evaluation without the screen being reopened.
        waitFor(() -> "1".equals(carRows(main).get(pos).getEvid()), 5000);
    }

    @Test
    public void failedDetailsReloadAndAnExpiredLoginRedirects() throws Exception {
        State.CarSource car = carSource("32", "320500", "440100", "重载车" + System.nanoTime());
        String phone = AppDriver.newAccount("1");
        Activity main = openFind(phone);
        tapRow(list(main, 0), rowWith(list(main, 0), car.rk), R.id.ll_item);
        Intent open = AppDriver.nextStarted(main, 3000);
        CarDetailsActivity[] details = new CarDetailsActivity[1];
        // The override answers the details route with code "0" only while the block runs, so the
        // first load fails and the refresh after it gets the normal answer.
        withRoute("/WaitVehicle/GetWaitVehicleDetialASCII", r -> r.sendDes(BackendServer.Req.env("0", "车辆不存在", "")), () -> {
            details[0] = (CarDetailsActivity) AppDriver.open(open);
            waitFor(() -> details[0].loadingFailedLayout.getVisibility() == View.VISIBLE, 8000);
        });
        AppDriver.click(details[0], R.id.tv_loading_failed_refresh);
        waitFor(() -> text(details[0], R.id.tv_vNo).equals("苏E66778"), 8000);
        // A successful refresh hides the failure layout again.
        assertEquals(View.GONE, details[0].loadingFailedLayout.getVisibility());

        // After the session expires, the same refresh clears the saved token and shows a dialog.
        expire(phone);
        AppDriver.click(details[0], R.id.tv_loading_failed_refresh);
        waitFor(() -> AppPreferences.getInstance().getToken().isEmpty(), 8000);
        assertTrue(dialog(true).contains("登录失效"));
    }

    @Test
    public void aRequestsMatchUsesThisVehicleAsItsExtrasSay() throws Exception {
        String phone = AppDriver.newAccount("1");
        // The request and the car source share origin and destination codes, so the car appears in
        // the request's match list.
        State.Goods g = goods(phone, "370100", "410100", "0", "0", "配货" + System.nanoTime() % 1000);
        State.CarSource car = carSource("35", "370100", "410100", "回郑州");
        AppDriver.login(AppDriver.launch(), phone);
        Intent matches = new Intent(RuntimeEnvironment.getApplication(), MatchCarsActivity.class);
        matches.putExtra("billNo", g.id).putExtra("from", g.fc).putExtra("to", g.tc);
        Activity match = AppDriver.open(matches);
        android.widget.AdapterView<?> cars = match.findViewById(R.id.lv_car);
        waitFor(() -> rowWith(cars, "豫A33445") >= 0, 8000);
        row(cars, rowWith(cars, "豫A33445")).performClick();
        Intent open = AppDriver.nextStarted(match, 3000);
        // From the match list the details open with type "2" and the car source id as waithid.
        assertEquals("2|" + car.id, open.getStringExtra("type") + "|" + open.getStringExtra("waithid"));
        CarDetailsActivity details = (CarDetailsActivity) AppDriver.open(open);
        waitFor(() -> text(details, R.id.tv_vNo).equals("豫A33445"), 8000);
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_useCar).getVisibility());
        AppDriver.click(details, R.id.btn_useCar);
        // The use-car intent carries the request id, the car source id and the vehicle id; details
        // finishes once it is sent.
        Intent use = AppDriver.nextStarted(details, 3000);
        assertEquals(PaiCheActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("赵磊-豫A33445|" + g.id + "|" + car.id + "|35|24", use.getStringExtra("name") + "|" + use.getStringExtra("rqid")
                + "|" + use.getStringExtra("sid") + "|" + use.getStringExtra("vid") + "|" + use.getStringExtra("did"));
        assertTrue(details.isFinishing());
    }

    @Test
    public void companyCarSourceOpensItsRecommendationWithMoreVehiclesAndACall() throws Exception {
        State.Account corp;
        State.CarSource car;
        String corpPhone = AppDriver.newAccount("1");
        // The account's fleet is changed under the same lock that newAccount takes on the shared
        // state.
        synchronized (AppDriver.server.state) {
            corp = AppDriver.server.state.accountByPhone(corpPhone);
            for (String vid : new String[]{"32", "33", "35"}) corp.fleet.put(vid, System.currentTimeMillis());
        }
        car = carSource("32", "320500", "440100", "企业车");
        car.accountId = corp.id;
        car.tp = "2";
        car.vt = "0";
        car.vl = "0";
        car.num = "3";
        car.cn = "调度员";
        car.p = "13911112222";
        car.corpna = corp.cna;
        String phone = AppDriver.newAccount("1");
        // The finally clears the fleet and sets the car source's status even if an assertion
        // fails, since the server and its state outlive this test.
        try {
            recommendAndCall(corp, car, phone);
        } finally {
            synchronized (AppDriver.server.state) {
                corp.fleet.clear(); // the drivers' vehicles go back to the companies they had
                car.status = "3";
            }
        }
    }

    private void recommendAndCall(State.Account corp, State.CarSource car, String phone) throws Exception {
        Activity main = openFind(phone);
        int pos = rowWith(list(main, 0), corp.cna);
        // The row shows the car source's count of 3 vehicles.
        assertTrue(texts(row(list(main, 0), pos)).contains("预计可用车辆3台，"));
        tapRow(list(main, 0), pos, R.id.ll_item);
        Intent open = AppDriver.nextStarted(main, 3000);
        assertEquals(CorpRecommandCarActivity.class.getName(), open.getComponent().getClassName());
        CorpRecommandCarActivity recommend = (CorpRecommandCarActivity) AppDriver.open(open);
        ViewGroup vehicles = recommend.findViewById(R.id.linear_car_info);
        // The first vehicle block is polled for; look-more then adds the rest at once, so 3 is
        // checked right after the click.
        waitFor(() -> vehicles.getChildCount() == 1, 8000);
        assertTrue(text(recommend, R.id.tv_car_info), text(recommend, R.id.tv_car_info).startsWith("苏州返程回广州预计有3台"));
        assertTrue(text(recommend, R.id.tv_crop_info).startsWith(corp.cna));
        AppDriver.click(recommend, R.id.tv_look_more);
        assertEquals(3, vehicles.getChildCount());
        assertEquals(View.GONE, recommend.findViewById(R.id.tv_look_more).getVisibility());
        assertTrue(texts(vehicles).contains("浙B88990") && texts(vehicles).contains("豫A33445"));

        AppDriver.click(recommend, R.id.btn_call);
        assertTrue(dialog(true).contains("调度员:13911112222"));
        assertEquals("tel:13911112222", AppDriver.nextStarted(recommend, 3000).getDataString());
        waitFor(() -> record(AppDriver.server.state.calls, phone, car.id) != null, 8000);
        evaluate("服务热情");
        // As in the first test, the row at pos is polled until the evaluation shows on it.
        waitFor(() -> "2".equals(carRows(main).get(pos).getEvid()), 8000);
    }
}
