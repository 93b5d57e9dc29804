/*
 * Tests of the find tab's goods page and of switching between the car and goods pages, using
 * FindSteps. openGoods opens the find tab, switches to goods and waits for the second page to show
 * either rows or a placeholder. The first test seeds 16 goods, filters to match them, checks the
 * newest-first page of 15 and pages to the end. The second makes the goods route fail, retries,
 * then ends the session. The third checks that each page keeps its adapter, rows and picker labels
 * across switches, and that no third page is added.
 */
package com.welvitec.ttslenterprise.main;

import static com.welvitec.ttslenterprise.main.FindSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.util.NoDataAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 14, jobs 2 and 3: the find tab's goods list, and switching between the two lists. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListFragmentTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /**
     * Like openFind, the wait accepts either a placeholder or a goods adapter with rows, once
     * frame_content1 has its second child.
     */
    static Activity openGoods(String phone) throws Exception {
        Activity main = openFind(phone);
        AppDriver.click(main, R.id.ll_toGoods);
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.frame_content1)).getChildCount() == 2
                && (!(rawAdapter(list(main, 1)) instanceof GoodsListAdapter) || !goodsRows(main).isEmpty()), 8000);
        return main;
    }

    @Test
    public void goodsTabListsGoodsNarrowedByItsPickersPageByPage() throws Exception {
        String shipper = AppDriver.newAccount("1");
        // Another account seeds 16 goods on route 320100 to 500000 with type "1", length "17.5"
        // and names 钢材0 to 钢材15; the viewing account is a different new account.
        for (int i = 0; i < 16; i++) goods(shipper, "320100", "500000", "1", "17.5", "钢材" + i);
        Activity main = openGoods(AppDriver.newAccount("1"));

        // clickOn targets page 1 because the two pages use the same picker ids.
        clickOn(main, 1, R.id.ll_fromCity);
        pick(main, R.id.gd_proPanel, "江苏", "南京");
        clickOn(main, 1, R.id.ll_toCity);
        pick(main, R.id.gd_proPanel, "重庆", null);
        clickOn(main, 1, R.id.ll_carType);
        pick(main, R.id.city_proPanel, "平板车", null);
        clickOn(main, 1, R.id.ll_carLength);
        pick(main, R.id.city_proPanel, "17.5米", null);
        View page = ((ViewGroup) main.findViewById(R.id.frame_content1)).getChildAt(1);
        assertEquals("南京", ((TextView) page.findViewById(R.id.tv_fromCity)).getText().toString());
        // Stamps increase with creation order, so the first page of 15 is expected to start with
        // the last one seeded, 钢材15.
        waitFor(() -> goodsRows(main).size() == 15 && goodsRows(main).get(0).getGn().equals("钢材15"), 8000);
        String row = texts(row(list(main, 1), 0));
        // No '|' appears between name, weight and unit in 钢材1512吨, so they must share one text
        // view's text.
        assertTrue(row, row.contains("南京|") && row.contains("重庆|") && row.contains("钢材1512吨"));

        ShadowToast.reset();
        // The cap of 10 rounds turns a list that never finishes into a failed assertion instead of
        // an endless loop.
        for (int pages = 0; ShadowToast.getTextOfLatestToast() == null && pages < 10; pages++) {
            int before = goodsRows(main).size();
            scrollToEnd(goodsList(main).listView);
            waitFor(() -> goodsRows(main).size() > before || ShadowToast.getTextOfLatestToast() != null, 8000);
        }
        assertEquals("数据已全部加载", ShadowToast.getTextOfLatestToast());
        // All 16 seeded goods are loaded once each, and nothing else matches these filters.
        assertEquals(16, goodsRows(main).size());
    }

    @Test
    public void failedGoodsListRetriesAndExpiredLoginRedirects() throws Exception {
        String phone = AppDriver.newAccount("1");
        Activity main = openFind(phone);
        // While the goods page first opens, its route throws, so the page must show NoDataAdapter
        // and the server error text.
        withRoute("/Search/GetGoodsListASCII", r -> {
            throw new IllegalStateException("down");
        }, () -> {
            AppDriver.click(main, R.id.ll_toGoods);
            waitFor(() -> ((ViewGroup) main.findViewById(R.id.frame_content1)).getChildCount() == 2
                    && rawAdapter(list(main, 1)) instanceof NoDataAdapter, 8000);
        });
        assertTrue(texts(row(list(main, 1), 0)).contains("服务器异常"));
        // Goods added before the retry must come back as the first row once the original route
        // answers again.
        goods(AppDriver.newAccount("1"), "370100", "410100", "0", "0", "重试货");
        tapRow(list(main, 1), 0, R.id.tv_failed_refresh);
        waitFor(() -> rawAdapter(list(main, 1)) instanceof GoodsListAdapter && !goodsRows(main).isEmpty(), 8000);
        assertEquals("重试货", goodsRows(main).get(0).getGn());

        // After all the account's tokens are dropped, the next goods load, triggered by choosing
        // 不限 type, must clear the stored token and show the expired dialog, which is then
        // confirmed.
        expire(phone);
        clickOn(main, 1, R.id.ll_carType);
        pick(main, R.id.city_proPanel, "不限", null);
        waitFor(() -> AppPreferences.getInstance().getToken().isEmpty(), 8000);
        assertTrue(dialog(true).contains("登录失效"));
    }

    @Test
    public void switchingListsKeepsEachListAndItsFilters() throws Exception {
        Activity main = openFind(AppDriver.newAccount("1"));
        AppDriver.click(main, R.id.ll_carType);
        pick(main, R.id.city_proPanel, "高栏车", null);
        // The pattern accepts either 高栏车 or an empty type, so rows with no type still pass.
        for (com.welvitec.ttslenterprise.bean.CarBean car : carRows(main)) assertTrue(car.getvType().matches("高栏车|"));
        // The adapter and row count are kept so that returning to cars can be checked for the same
        // instance and no reload.
        CarListAdapter cars = (CarListAdapter) rawAdapter(list(main, 0));
        int carCount = carRows(main).size();

        AppDriver.click(main, R.id.ll_toGoods);
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.frame_content1)).getChildCount() == 2, 8000);
        ViewGroup frame = main.findViewById(R.id.frame_content1);
        // Switching hides the car page with GONE rather than removing it, so its list and filters
        // stay alive.
        assertEquals(View.GONE, frame.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, frame.getChildAt(1).getVisibility());
        clickOn(main, 1, R.id.ll_carLength);
        pick(main, R.id.city_proPanel, "13米", null);
        // The idle lets the goods load started by the length filter finish before the adapter is
        // captured.
        AppDriver.idle(500);
        Object goodsAdapter = rawAdapter(list(main, 1));

        AppDriver.click(main, R.id.ll_tocars);
        AppDriver.idle(300);
        assertEquals(View.VISIBLE, frame.getChildAt(0).getVisibility());
        assertEquals(View.GONE, frame.getChildAt(1).getVisibility());
        // The same adapter instance and the same row count show that switching back neither
        // rebuilt nor reloaded the car page.
        assertSame(cars, rawAdapter(list(main, 0)));
        assertEquals(carCount, carRows(main).size());
        assertEquals("高栏车", ((TextView) frame.getChildAt(0).findViewById(R.id.tv_carType)).getText().toString());

        AppDriver.click(main, R.id.ll_toGoods);
        AppDriver.idle(300);
        assertSame(goodsAdapter, rawAdapter(list(main, 1)));
        assertEquals("13米", ((TextView) frame.getChildAt(1).findViewById(R.id.tv_carLength)).getText().toString());
        // Switching twice reuses the two existing pages instead of adding a third child.
        assertEquals(2, frame.getChildCount());
    }
}
