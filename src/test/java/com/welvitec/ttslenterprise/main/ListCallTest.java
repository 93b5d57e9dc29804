/*
 * Drives the find tab's car and goods lists against the backend, which is started once for the
 * class. Each test taps a row's call button, reads the confirm dialog, checks the dial intent the
 * screen starts, and waits for the call the server records for the calling account and listing.
 * After an evaluation it also waits for the evaluation record. Fresh accounts and clock-based
 * listing names keep one test's rows and records apart from another's on the shared server.
 */
package com.welvitec.ttslenterprise.main;

import static com.welvitec.ttslenterprise.main.FindSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.GoodsBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.State;

/** Issue 14, job 6: calling from the find tab's rows, the call records and the evaluations. */
@RunWith(RobolectricTestRunner.class)
public class ListCallTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /**
     * Gives record up to 8000 ms to find the entry for this phone and listing id in the given
     * server list. It then looks the entry up once more, so the caller gets what that second
     * lookup returns.
     */
    static State.Call waitRecord(java.util.List<State.Call> in, String phone, String tradeId) {
        waitFor(() -> record(in, phone, tradeId) != null, 8000);
        return record(in, phone, tradeId);
    }

    @Test
    public void approvedCallToADriverRecordsDialsAndItsEvaluationMarksTheRow() throws Exception {
        State.CarSource car = carSource("33", "330200", "310000", "呼叫车" + System.nanoTime());
        String phone = AppDriver.newAccount("1");
        Activity main = openFind(phone);
        // pos is kept because the same index is used after the evaluation to read that row's bean
        // and view.
        int pos = rowWith(list(main, 0), car.rk);
        tapRow(list(main, 0), pos, R.id.ll_call);
        long tapped = System.currentTimeMillis();
        String asked = dialog(true);
        // The dialog must come back within 1500 ms of the tap, so showing the confirm must not
        // stall the main thread.
        assertTrue("the confirm held the main thread", System.currentTimeMillis() - tapped < 1500);
        assertTrue(asked, asked.contains("联系车主") && asked.contains("张伟:13700000023"));

        Intent dial = AppDriver.nextStarted(main, 3000);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13700000023", dial.getDataString());
        State.Call call = waitRecord(AppDriver.server.state.calls, phone, car.id);
        // Joining kind, fw and phone into one string makes a failed check show all three at once.
        // Kind is 2 for a car-source call here, while the goods calls below record 1.
        assertEquals("2|1|13700000023", call.kind + "|" + call.fw + "|" + call.phone);

        evaluate("服务热情");
        State.Call ev = waitRecord(AppDriver.server.state.evaluations, phone, car.id);
        assertEquals("2|2|服务热情", ev.kind + "|" + ev.eid + "|" + ev.ect);
        // The row's evid must become the eid chosen in the evaluation (2 here), and the row's
        // contact marker is checked only after that.
        waitFor(() -> "2".equals(carRows(main).get(pos).getEvid()), 5000);
        assertEquals(View.VISIBLE, row(list(main, 0), pos).findViewById(R.id.iv_hascontact).getVisibility());
    }

    @Test
    public void specialLineRowsCallTheServicePhoneWithTheLineSuffix() throws Exception {
        State.CarSource car = carSource("33", "330100", "110000", "专线车" + System.nanoTime());
        // Giving the car source a dlid and dlna makes its call dial the platform service number
        // rather than the contact shown in the first test.
        car.dlid = "7";
        car.dlna = "杭州—北京特价专线";
        String phone = AppDriver.newAccount("1");
        Activity main = openFind(phone);
        tapRow(list(main, 0), rowWith(list(main, 0), car.rk), R.id.ll_call);
        // Removing the two fixed entries from the joined dialog text leaves the title and a
        // message naming the line followed by the service number.
        assertEquals("提示|杭州—北京特价专线，请联系平台专线客服：4008000000|", dialog(true).replace("取消|", "").replace("呼出|", ""));

        Intent dial = AppDriver.nextStarted(main, 3000);
        assertEquals("tel:4008000000", dial.getDataString());
        State.Call call = waitRecord(AppDriver.server.state.calls, phone, car.id);
        assertEquals("2|1|4008000000", call.kind + "|" + call.fw + "|" + call.phone);

        // A second new account posts the goods, and its clock-based name lets rowWith find this
        // one row.
        State.Goods g = goods(AppDriver.newAccount("1"), "330100", "110000", "5", "9.6", "专线货" + System.nanoTime() % 1000);
        g.dlid = "7";
        g.dlna = "杭州—北京特价专线";
        AppDriver.click(main, R.id.ll_toGoods);
        // The goods list is added beside the car list, so the wait needs two children and the new
        // goods row loaded before it is tapped.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.frame_content1)).getChildCount() == 2
                && rowWith(list(main, 1), g.gd) >= 0, 8000);
        tapRow(list(main, 1), rowWith(list(main, 1), g.gd), R.id.ll_call);
        assertTrue(dialog(true).contains("杭州—北京特价专线，请联系平台专线客服：4008000000"));
        assertEquals("tel:4008000000", AppDriver.nextStarted(main, 3000).getDataString());
        State.Call goodsCall = waitRecord(AppDriver.server.state.calls, phone, g.id);
        assertEquals("1|1|4008000000", goodsCall.kind + "|" + goodsCall.fw + "|" + goodsCall.phone);
    }

    @Test
    public void approvedCallToAShipperRecordsDialsAndItsEvaluationMarksTheRow() throws Exception {
        State.Goods g = goods(AppDriver.newAccount("1"), "330100", "440300", "5", "9.6", "服装" + System.nanoTime() % 1000);
        String phone = AppDriver.newAccount("1");
        Activity main = GoodsListFragmentTest.openGoods(phone);
        int pos = rowWith(list(main, 1), g.gd);
        tapRow(list(main, 1), pos, R.id.ll_call);
        String asked = dialog(true);
        assertTrue(asked, asked.contains("联系货主") && asked.contains(g.cn + ":" + g.p));

        assertEquals("tel:" + g.p, AppDriver.nextStarted(main, 3000).getDataString());
        State.Call call = waitRecord(AppDriver.server.state.calls, phone, g.id);
        // For a goods call, kind is 1 and the tp field is checked in place of the phone.
        assertEquals("1|1|1", call.kind + "|" + call.fw + "|" + call.tp);

        evaluate("货源真实");
        State.Call ev = waitRecord(AppDriver.server.state.evaluations, phone, g.id);
        assertEquals("1|1", ev.kind + "|" + ev.eid);
        GoodsBean bean = goodsRows(main).get(pos);
        // The bean is fetched once, so the wait watches that same object's evid change to the
        // chosen eid.
        waitFor(() -> "1".equals(bean.getEvid()), 5000);
        assertEquals(View.VISIBLE, row(list(main, 1), pos).findViewById(R.id.iv_hascontact).getVisibility());
    }

    @Test
    public void accountsUnderReviewAreOfferedTheServiceCentreInstead() throws Exception {
        goods(AppDriver.newAccount("1"), "330100", "440300", "5", "9.6", "审核货");
        // This caller is created with "0" instead of "1", and the first row of each list is
        // tapped, whatever listing it holds.
        String phone = AppDriver.newAccount("0");
        Activity main = GoodsListFragmentTest.openGoods(phone);
        tapRow(list(main, 1), 0, R.id.ll_call);
        assertTrue(dialog(true).contains("资料审核中，审核通过后才能进行该操作！"));
        // Confirming dials the fixed service-centre number, not the listing's contact.
        assertEquals("tel:0000-0000000", AppDriver.nextStarted(main, 3000).getDataString());

        AppDriver.click(main, R.id.ll_tocars);
        tapRow(list(main, 0), 0, R.id.ll_call);
        assertTrue(dialog(true).contains("资料审核中，审核通过后才能进行该操作！"));
        assertEquals("tel:0000-0000000", AppDriver.nextStarted(main, 3000).getDataString());
        // After a short idle lets any record request arrive, the server's call list is read under
        // its lock and must hold nothing for this account.
        AppDriver.idle(300);
        synchronized (AppDriver.server.state) {
            String id = AppDriver.server.state.accountByPhone(phone).id;
            for (State.Call c : AppDriver.server.state.calls) assertTrue(!c.accountId.equals(id));
        }
    }
}
