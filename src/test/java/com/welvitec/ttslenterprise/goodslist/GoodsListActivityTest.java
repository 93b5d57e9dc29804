/*
 * Opens the live-goods list screen by intent after logging in, with 16 goods made for one shipper,
 * and walks through filtering, paging, the details link and the call with its evaluation.
 * Assertions read the activity's goodsList field, so they follow the screen's data rather than its
 * views.
 */
package com.welvitec.ttslenterprise.goodslist;

import static com.welvitec.ttslenterprise.main.FindSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.GoodsBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.backend.State;

/** Issue 14, job 7: the live goods screen, started by an intent (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    @SuppressWarnings("unchecked")
    static List<GoodsBean> rows(GoodsListActivity a) {
        return a.goodsList;
    }

    @Test
    public void listsFiltersPagesOpensDetailsAndMarksAnEvaluatedRow() throws Exception {
        String shipper = AppDriver.newAccount("1");
        // Sixteen goods give one full page of 15 plus a second page of one row, which the paging
        // loop below depends on.
        for (int i = 0; i < 16; i++) goods(shipper, "440300", "120000", "6", "8", "实时货" + i);
        String phone = AppDriver.newAccount("1");
        AppDriver.login(AppDriver.launch(), phone);
        GoodsListActivity screen = (GoodsListActivity) AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class));
        assertEquals("实时货源", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> rows(screen).size() == 15, 8000);

        AppDriver.click(screen, R.id.ll_toCity);
        pick(screen, R.id.gd_proPanel, "天津", null);
        AppDriver.click(screen, R.id.ll_carType);
        pick(screen, R.id.city_proPanel, "自卸车", null);
        // The filters must take effect: the car-type label updates and the first row becomes the
        // newest goods, number 15.
        waitFor(() -> "自卸车".equals(((TextView) screen.findViewById(R.id.tv_carType)).getText().toString())
                && rows(screen).size() == 15 && rows(screen).get(0).getGn().equals("实时货15"), 8000);
        // Clearing toasts first keeps an earlier toast from ending the paging loop at once.
        ShadowToast.reset();
        // Scrolls to the end until a toast appears or 10 pages have been tried. Each pass waits
        // for either more rows or the toast, so 15 plus 1 rows end on the second pass.
        for (int pages = 0; ShadowToast.getTextOfLatestToast() == null && pages < 10; pages++) {
            int before = rows(screen).size();
            scrollToEnd(screen.listView);
            waitFor(() -> rows(screen).size() > before || ShadowToast.getTextOfLatestToast() != null, 8000);
        }
        assertEquals("数据已全部加载", ShadowToast.getTextOfLatestToast());
        assertEquals(16, rows(screen).size());
        String row = texts(row(screen.listView, 0));
        // The joined row text must show both cities, with the name followed directly by the
        // weight.
        assertTrue(row, row.contains("深圳|") && row.contains("天津|") && row.contains("实时货1512吨"));

        tapRow(screen.listView, 0, R.id.ll_item);
        Intent open = AppDriver.nextStarted(screen, 3000);
        assertEquals(GoodsDetailsActivity.class.getName() + "|" + rows(screen).get(0).getRqid() + "|0",
                open.getComponent().getClassName() + "|" + open.getStringExtra("rqid") + "|" + open.getIntExtra("position", -1));

        // The goods is fetched from the backend by the row's rqid to get its contact name and
        // phone.
        State.Goods first = AppDriver.server.state.goods(rows(screen).get(0).getRqid());
        tapRow(screen.listView, 0, R.id.ll_call);
        assertTrue(dialog(true).contains(first.cn + ":" + first.p));
        assertEquals("tel:" + first.p, AppDriver.nextStarted(screen, 3000).getDataString());
        waitFor(() -> record(AppDriver.server.state.calls, phone, first.id) != null, 8000);
        evaluate("货源真实");
        // An evaluation from this list marks the row with evid 1.
        waitFor(() -> "1".equals(rows(screen).get(0).getEvid()), 8000);
    }
}
