/*
 * Tests the goods-history picker opened from the publish form, against the shared stub backend.
 * Requests are seeded straight into the backend state under its lock. The test then opens the form
 * and its history screen and drives paging, pull-to-refresh, picking a record, the empty case and
 * an expired login. XListView is driven with synthetic touch events and scroll callbacks, and each
 * load is checked through the activity adapter's count. A picked record is handed back to the form
 * with returnResult, and the form is submitted to check the stored fields.
 */
package com.welvitec.ttslenterprise.publishgoods;

import static com.welvitec.ttslenterprise.publishgoods.PublishSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.view.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubs.backend.State;

/** Issue 12, job 3: goods history from the form, its pages, and a record filling the form. */
@RunWith(RobolectricTestRunner.class)
public class PublishGoodsRecordJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /** Requests the account published earlier, oldest first; the last one differs from the others. */
    private static void published(String phone, int count) {
        // Holds the backend state's monitor while adding, the same lock the expiry test takes to
        // remove tokens.
        synchronized (AppDriver.server.state) {
            State st = AppDriver.server.state;
            // Stamps start 100 s in the past and grow by one per record, so the last seeded record
            // is the newest; with 16 records it gets stamp+15 and should be the first row.
            long stamp = System.currentTimeMillis() - 100000;
            for (int i = 0; i < count; i++) {
                // Only the final record gets distinct values, so the first row can be told apart
                // from the others.
                boolean last = i == count - 1;
                State.Goods g = new State.Goods();
                g.id = st.nextId();
                g.idascii = State.ascii(g.id);
                g.accountId = account(phone).id;
                g.fc = last ? "370211" : "320508";
                g.tc = last ? "410105" : "440106";
                g.vt = last ? "1" : "3";
                g.vl = last ? "17.5" : "13";
                g.gd = last ? "钢材" : "普货";
                g.wt = last ? "20" : "10";
                g.ut = "吨";
                g.pr = last ? "5000" : "0";
                g.dt = "1";
                g.stamp = stamp + i;
                g.time = State.now();
                st.goods.add(g);
            }
        }
    }

    /**
     * Kept in a field because openHistory opens the form and the test later returns the history
     * result to it.
     */
    private PublishGoodsActivity form;

    /**
     * Logs in, opens the form, and closes the first-visit guide so tv_right can be clicked. It
     * opens the picker and idles 1 s so the first page can load.
     */
    private Activity openHistory(String phone) throws Exception {
        form = openForm(loginApproved(phone));
        AppDriver.click(form, R.id.guide_btn);
        Activity history = openPicker(form, R.id.tv_right);
        assertEquals(PublishGoodsRecordActivity.class, history.getClass());
        AppDriver.idle(1000);
        return history;
    }

    /**
     * Counts the activity's own adapter, i.e. the records loaded so far.
     */
    private static int rows(Activity history) {
        return ((PublishGoodsRecordActivity) history).adapter.getCount();
    }

    /** The user's pull down on the list from its top, past the header. */
    private static void pull(XListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 20; y <= 1220; y += 300) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 10, 1220, 0));
    }

    /** The scroll callbacks Android makes when the user flings to the last row and the list stops. */
    private static void scrollToEnd(XListView list) {
        // First visible 0 with visible and total counts both equal to the item count puts the last
        // row on screen; the idle state then ends the scroll.
        int total = list.getAdapter().getCount();
        list.onScroll(list, 0, total, total);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void historyPagesByFifteenAndARecordFillsTheForm() throws Exception {
        String phone = AppDriver.newAccount("1");
        // With 16 records and pages of 15, the first load shows 15, scrolling to the end adds the
        // 16th, and no more remain, so the finish toast appears.
        published(phone, 16);
        Activity history = openHistory(phone);
        XListView list = history.findViewById(R.id.lv_goods_record);
        assertEquals("快速发货", text(history, R.id.tv_title));
        assertEquals(15, rows(history));

        scrollToEnd(list);
        AppDriver.idle(1000);
        assertEquals(16, rows(history));
        assertEquals(history.getString(R.string.data_load_finish), ShadowToast.getTextOfLatestToast());

        // Pulling down reloads from the first page, so the count drops back to 15.
        pull(list);
        AppDriver.idle(1000);
        assertEquals(15, rows(history));

        // the newest record is the first row; tapping it hands it to the form
        ListAdapter adapter = ((PublishGoodsRecordActivity) history).adapter;
        // Row 0 is the newest, last-seeded record.
        android.view.View row = adapter.getView(0, null, list);
        assertEquals(Arrays.asList("青岛黄岛区", "郑州金水区", "钢材20吨", "17.5米平板车"), Arrays.asList(
                ((TextView) row.findViewById(R.id.tv_from)).getText().toString(),
                ((TextView) row.findViewById(R.id.tv_to)).getText().toString(),
                ((TextView) row.findViewById(R.id.tv_goods_info)).getText().toString(),
                ((TextView) row.findViewById(R.id.tv_car_info)).getText().toString()));
        row.performClick();
        // Delivers the history activity's result to the form, as if the picker had finished.
        returnResult(form, history);
        assertEquals(Arrays.asList("青岛黄岛区", "郑州金水区", "平板车", "17.5米", "钢材", "20吨", "5000元"), Arrays.asList(
                text(form, R.id.tv_fromCity), text(form, R.id.tv_toCity), text(form, R.id.tv_carType),
                text(form, R.id.tv_carLength), text(form, R.id.tv_goodsName), text(form, R.id.tv_goodsWeight),
                text(form, R.id.tv_price)));

        // published as it stands, with a contact typed in
        AppDriver.type(form, R.id.et_name, "吴先生");
        AppDriver.type(form, R.id.et_phoneNumber, "13899990000");
        assertEquals(PushAnimationActivity.class, submit(form).getClass());
        // The new request is expected last in the account's goods, after the 16 seeded ones; it
        // carries the picked record's values and the typed contact name.
        List<State.Goods> mine = goodsOf(phone);
        State.Goods g = mine.get(mine.size() - 1);
        assertEquals(Arrays.asList("370211", "410105", "1", "17.5", "钢材", "20", "吨", "5000", "吴先生"),
                Arrays.asList(g.fc, g.tc, g.vt, g.vl, g.gd, g.wt, g.ut, g.pr, g.cn));
    }

    @Test
    public void noHistoryShowsTheEmptyView() throws Exception {
        Activity history = openHistory(AppDriver.newAccount("1"));
        XListView list = history.findViewById(R.id.lv_goods_record);
        ListAdapter shown = list.getAdapter();
        boolean found = false;
        // Scans every row of the list's own adapter, because the empty message is expected to be
        // shown as one of its rows.
        for (int i = 0; i < shown.getCount(); i++) {
            found |= shows(shown.getView(i, null, list), "你还未发不过车源信息！");
        }
        assertTrue(found);
    }

    @Test
    public void expiredLoginOnHistoryAsksToLogInAgain() throws Exception {
        String phone = AppDriver.newAccount("1");
        published(phone, 1);
        PublishGoodsActivity form = openForm(loginApproved(phone));
        AppDriver.click(form, R.id.guide_btn);
        synchronized (AppDriver.server.state) {
            // Removing every token mapped to this account's id makes the backend treat the session
            // as expired; this is done under the state lock.
            AppDriver.server.state.tokens.values().removeIf(account(phone).id::equals);
        }
        Activity history = openPicker(form, R.id.tv_right);
        AppDriver.idle(1000);
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals("登录失效", ((TextView) expired.findViewById(R.id.tv_header)).getText().toString());
        assertTrue(expired.isShowing());
        // No record rows are loaded when the session has expired.
        assertEquals(0, rows(history));
        // Taps the dialog's confirm button; nothing after this is checked.
        expired.findViewById(R.id.tv_submit).performClick();
    }
}
