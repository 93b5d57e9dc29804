/*
 * Drives the return-truck screen from start to finish against the local backend. It seeds sixteen
 * car sources, logs a new account in and opens the screen by intent, then filters by car type,
 * pages to the end, opens a row's details, calls its contact and evaluates it. Every waitFor polls
 * the activity's live cars list through rows. The steps must keep this order, because the call and
 * the evaluation act on whatever row sits first after paging.
 */
package com.welvitec.ttslenterprise.carlist;

import static com.welvitec.ttslenterprise.main.FindSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CarBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.backend.State;

/** Issue 14, job 7: the return-truck screen, started by an intent (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class CarListActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    @SuppressWarnings("unchecked")
    static List<CarBean> rows(CarListActivity a) {
        // Returns the activity's own list reference, so later polls see rows as the screen's loads
        // add them.
        return a.cars;
    }

    @Test
    public void listsFiltersPagesOpensDetailsAndMarksAnEvaluatedRow() throws Exception {
        // Sixteen rows is one more than the first page's fifteen, so paging always has at least a
        // second page to load.
        for (int i = 0; i < 16; i++) carSource("35", "410100", "370200", "回程页" + i);
        String phone = AppDriver.newAccount("1");
        AppDriver.login(AppDriver.launch(), phone);
        CarListActivity screen = (CarListActivity) AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), CarListActivity.class));
        assertEquals("回程车", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> rows(screen).size() == 15, 8000);
        // The last seeded row, note index 15, heads the list.
        assertEquals("回程页15", rows(screen).get(0).getNote());

        AppDriver.click(screen, R.id.ll_carType);
        pick(screen, R.id.city_proPanel, "平板车", null);
        waitFor(() -> "平板车".equals(((TextView) screen.findViewById(R.id.tv_carType)).getText().toString())
                && rows(screen).size() == 15 && rows(screen).get(0).getNote().equals("回程页15"), 8000);
        // Cleared so the paging loop below stops only on a toast raised by its own scrolling.
        ShadowToast.reset();
        // At most ten pages are tried; each scroll waits for more rows or the end-of-data toast,
        // whichever comes first.
        for (int pages = 0; ShadowToast.getTextOfLatestToast() == null && pages < 10; pages++) {
            int before = rows(screen).size();
            scrollToEnd(screen.listView);
            waitFor(() -> rows(screen).size() > before || ShadowToast.getTextOfLatestToast() != null, 8000);
        }
        assertEquals("数据已全部加载", ShadowToast.getTextOfLatestToast());
        int mine = 0;
        for (CarBean car : rows(screen)) {
            assertTrue(car.getvType(), car.getvType().equals("平板车") || car.getvType().isEmpty());
            if (car.getNote().startsWith("回程页")) mine++;
        }
        // The count is at least sixteen rather than exactly sixteen, since the backend may already
        // hold rows whose notes share the prefix.
        assertTrue(mine >= 16);

        tapRow(screen.listView, 0, R.id.ll_item);
        Intent open = AppDriver.nextStarted(screen, 3000);
        assertEquals(CarDetailsActivity.class.getName() + "|35|1|0", open.getComponent().getClassName() + "|"
                + open.getStringExtra("vid") + "|" + open.getStringExtra("type") + "|" + open.getIntExtra("position", -1));

        // Fetched before the call so the server's call record can be matched by this source's id.
        State.CarSource first = AppDriver.server.state.carSource(rows(screen).get(0).getWaithid());
        tapRow(screen.listView, 0, R.id.ll_call);
        assertTrue(dialog(true).contains("赵磊:13700000024"));
        assertEquals("tel:13700000024", AppDriver.nextStarted(screen, 3000).getDataString());
        waitFor(() -> record(AppDriver.server.state.calls, phone, first.id) != null, 8000);
        evaluate("车况良好");
        // The evaluation shows up as evid "1" on the first row.
        waitFor(() -> "1".equals(rows(screen).get(0).getEvid()), 8000);
    }
}
