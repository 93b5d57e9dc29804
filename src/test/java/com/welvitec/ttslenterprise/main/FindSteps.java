/*
 * Static helpers for the find-tab tests, all paced by AppDriver.idle on the test thread. Fragments
 * are reached through their adapters: rawAdapter unwraps a HeaderViewListAdapter, and the
 * adapter's fragment field gives the fragment. Rows are built with getView so their visible text
 * can be read, and picker activities are opened and answered by hand. Test data is arranged by
 * writing into AppDriver.server.state while holding its monitor. waitFor does all the waiting: it
 * idles 60 ms per round and throws at the deadline, so steps that start a load call it, or settle,
 * before reading rows.
 */
package com.welvitec.ttslenterprise.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.view.XListView;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;
import stubs.backend.State;

/** Steps the find-tab tests (issue 14) share: reaching the tab, pickers, rows, dialogs, arranged data. */
public final class FindSteps {

    /**
     * Holds only static steps and is never instantiated.
     */
    private FindSteps() {
    }

    /** Launch, log in with the phone, open the find tab; the main screen once the car list has loaded. */
    public static Activity openFind(String phone) throws Exception {
        // The wait accepts either a placeholder adapter or a car adapter that has rows, so an
        // empty or failed first load does not time out here. frame_content1 is null until the
        // tab's fragment has been added.
        Activity main = AppDriver.login(AppDriver.launch(), phone);
        AppDriver.click(main, R.id.linear_find);
        waitFor(() -> main.findViewById(R.id.frame_content1) != null
                && (!(rawAdapter(list(main, 0)) instanceof CarListAdapter) || !carList(main).cars.isEmpty()), 8000);
        return main;
    }

    /** The list of the find tab's car (0) or goods (1) page. */
    public static XListView list(Activity main, int page) {
        // frame_content1 gets one child per page that has been shown. Child 1, the goods page,
        // exists only after switching to goods; before that getChildAt(1) is null and findViewById
        // throws.
        ViewGroup frame = main.findViewById(R.id.frame_content1);
        return frame.getChildAt(page).findViewById(R.id.zListView);
    }

    /**
     * When a list has header or footer views, its adapter is a HeaderViewListAdapter; unwrapping
     * it returns the adapter the tests type-check and read rows from.
     */
    public static ListAdapter rawAdapter(AdapterView<?> list) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    public static CarListFragment carList(Activity main) {
        // The cast throws ClassCastException while NoDataAdapter is installed, so tests check
        // rawAdapter first whenever a load may have failed.
        return ((CarListAdapter) rawAdapter(list(main, 0))).fragment;
    }

    public static GoodsListFragment goodsList(Activity main) {
        return ((GoodsListAdapter) rawAdapter(list(main, 1))).fragment;
    }

    /** The goods rows the find tab's goods list holds. */
    @SuppressWarnings("unchecked")
    public static java.util.List<com.welvitec.ttslenterprise.bean.GoodsBean> goodsRows(Activity main) {
        // Returns the fragment's own list field, so a reference kept by a caller reflects rows
        // added by later loads.
        return goodsList(main).goodsList;
    }

    /** The vehicle rows the find tab's car list holds. */
    public static java.util.List<com.welvitec.ttslenterprise.bean.CarBean> carRows(Activity main) {
        // Same as goodsRows, but for the car page; it fails the same way while a placeholder is
        // showing.
        return carList(main).cars;
    }

    /** Taps a part (ll_item, ll_call, ...) of the list's row at the position. */
    public static void tapRow(AdapterView<?> list, int position, int partId) {
        row(list, position).findViewById(partId).performClick();
        // The idle lets work posted by the click run before the caller inspects the screen.
        AppDriver.idle(0);
    }

    /** Every text a row (or any view) shows, joined by '|'. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // Views that are GONE or INVISIBLE are skipped along with their children, so hidden labels
        // never appear. Text is collected depth-first, each piece followed by '|'; for example,
        // labels A then B give "A|B|".
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }

    /** The row the list's adapter builds at a position. */
    public static View row(AdapterView<?> list, int position) {
        // Passing a null convertView builds a new, unattached row from the adapter's current data
        // each time, not the row that is on screen.
        return rawAdapter(list).getView(position, null, list);
    }

    /** The position of the first row showing the text, or -1. */
    public static int rowWith(AdapterView<?> list, String text) {
        ListAdapter a = rawAdapter(list);
        // Calls getView once per position and matches substrings, so a label contained in a longer
        // text also matches and the first such row wins.
        for (int i = 0; i < a.getCount(); i++) if (texts(a.getView(i, null, list)).contains(text)) return i;
        return -1;
    }

    /** Taps the cell of a picker's grid that shows the label. */
    public static void tapCell(Activity picker, int gridId, String label) {
        AdapterView<?> grid = picker.findViewById(gridId);
        int pos = rowWith(grid, label);
        // Fails with the missing label rather than letting a -1 position reach the grid.
        if (pos < 0) throw new AssertionError("no cell " + label);
        // Uses the position as the item id too and fires the grid's item-click listener as a tap
        // would.
        grid.performItemClick(row(grid, pos), pos, pos);
        AppDriver.idle(0);
    }

    /**
     * Opens the picker the host started, taps the label in its grid (and, for a province with
     * cities, the city in the city picker), and hands its result back to the host as Android does.
     */
    public static void pick(Activity host, int gridId, String label, String city) throws Exception {
        // Takes the picker launch from Robolectric's queue of activities started for a result.
        // pick must follow directly after the click that opened the picker, or it reads an older
        // intent or null.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity picker = AppDriver.open(started);
        tapCell(picker, gridId, label);
        if (city != null) {
            Intent cityIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
            Activity cities = AppDriver.open(cityIntent);
            tapCell(cities, R.id.city_proPanel, city);
            // The city result goes to the province picker first, so that picker has set its own
            // result before the host reads it.
            shadowOf(picker).receiveResult(cityIntent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        }
        // receiveResult pairs the result with the started intent and calls the host's
        // onActivityResult with the picker's result code and data.
        shadowOf(host).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // A new filter starts a refresh, so the step returns only after every list in the window
        // has stopped refreshing.
        settle(host.getWindow().getDecorView());
    }

    /** Waits until no list under the view is refreshing (a list starts no refresh while one runs). */
    public static void settle(View root) {
        waitFor(() -> !refreshing(root), 8000);
    }

    private static boolean refreshing(View v) {
        if (v instanceof XListView) {
            try {
                // Reads the list's private field by reflection; if the field cannot be found or
                // read, the step fails with an AssertionError instead of waiting.
                Field state = XListView.class.getDeclaredField("mRefreshState");
                state.setAccessible(true);
                return state.getInt(v) == 2;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        if (v instanceof ViewGroup) {
            // Walks every child regardless of visibility, unlike collect, so a refresh running on
            // a hidden page also keeps settle waiting.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (refreshing(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    /** Scrolls the list to its last row and lets it come to rest, as a user's fling does. */
    public static void scrollToEnd(XListView list) {
        // The count comes from the list's own adapter, including any header and footer rows. The
        // visible window is placed so that its last index is total − 1; for example, total 17
        // gives first 14 and count 3.
        int total = list.getAdapter().getCount();
        list.onScroll(list, Math.max(0, total - 3), Math.min(3, total), total);
        // Both listener callbacks are called directly, in the order a fling that ends at the
        // bottom would deliver them.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Always idles at least once before testing the condition, so even a condition already met
     * gives the looper a 60 ms turn. The deadline is checked before each idle, so 8000 ms allows
     * about 133 rounds.
     */
    public static void waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            AppDriver.idle(60);
        } while (!done.getAsBoolean());
    }

    /** The latest dialog's text; taps its confirm (tv_submit) when confirm is set. */
    public static String dialog(boolean confirm) {
        // The text is read before the click because the click may dismiss the dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        String t = texts(d.getWindow().getDecorView());
        if (confirm) {
            d.findViewById(R.id.tv_submit).performClick();
            AppDriver.idle(0);
        }
        return t;
    }

    /** The evaluation dialog, which comes two seconds after the call. */
    public static Dialog evaluationDialog() {
        // Polls until the latest dialog has lv_list, because an earlier dialog stays the latest
        // one until the evaluation dialog appears.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_list) != null, 5000);
        return ShadowDialog.getLatestDialog();
    }

    /** The evaluation dialog's row with the label, tapped. */
    public static void evaluate(String label) {
        Dialog d = evaluationDialog();
        AdapterView<?> list = d.findViewById(R.id.lv_list);
        int pos = rowWith(list, label);
        if (pos < 0) throw new AssertionError("no evaluation " + label + " in " + texts(d.getWindow().getDecorView()));
        // The tap goes to tv_item in a newly built row, which carries the listeners the adapter
        // sets in getView.
        row(list, pos).findViewById(R.id.tv_item).performClick();
    }

    /** A car source of a driver's vehicle, arranged on the stand-in; the note tells it apart. */
    public static State.CarSource carSource(String vid, String fc, String tc, String note) {
        // vid must name a vehicle in state.vehicles, and that vehicle's driver must exist;
        // otherwise this throws NullPointerException. Route, type and length come from the
        // arguments and the vehicle, and name and phone from the driver.
        State st = AppDriver.server.state;
        synchronized (st) {
            State.Vehicle v = st.vehicles.get(vid);
            State.Driver d = st.drivers.get(v.driverId);
            State.CarSource c = new State.CarSource();
            c.id = st.nextId();
            c.idascii = State.ascii(c.id);
            c.driverId = d.id;
            c.vehicleId = v.id;
            c.fc = fc;
            c.tc = tc;
            c.vt = v.typeId;
            c.vl = v.lengthId;
            c.dt = "1";
            c.cn = d.name;
            c.p = d.phone;
            c.prc = "0";
            c.rk = note;
            c.dlid = "0";
            c.time = State.now();
            // Adding the list size keeps stamps distinct and increasing for sources created in the
            // same millisecond.
            c.stamp = System.currentTimeMillis() + st.carSources.size();
            st.carSources.add(c);
            return c;
        }
    }

    /** An open goods request of the account, arranged on the stand-in. */
    public static State.Goods goods(String phone, String fc, String tc, String vt, String vl, String name) {
        State st = AppDriver.server.state;
        synchronized (st) {
            State.Goods g = new State.Goods();
            g.id = st.nextId();
            g.idascii = State.ascii(g.id);
            // The phone must belong to an existing account; otherwise accountByPhone's result is
            // dereferenced here.
            g.accountId = st.accountByPhone(phone).id;
            g.fc = fc;
            g.tc = tc;
            g.vt = vt;
            g.vl = vl;
            g.gd = name;
            g.ut = "吨";
            g.wt = "12";
            g.dt = "1";
            g.cn = "货主" + g.id;
            // The phone number is 1380000 followed by the last four digits of the id, zero-padded;
            // for example, id "123" gives 13800000123. The id must parse as an int.
            g.p = "1380000" + String.format("%04d", Integer.parseInt(g.id) % 10000);
            g.pr = "0";
            g.dlid = "0";
            g.time = State.now();
            // Same stamp rule as carSource, so goods created in a loop sort in creation order.
            g.stamp = System.currentTimeMillis() + st.goods.size();
            st.goods.add(g);
            return g;
        }
    }

    /**
     * Unlike Runnable, a Step may throw checked exceptions, so test steps such as pick can run
     * inside withRoute.
     */
    public interface Step {
        void run() throws Exception;
    }

    /** Taps a view of one page of the find tab (both pages share their ids). */
    public static void clickOn(Activity main, int page, int id) {
        ViewGroup frame = main.findViewById(R.id.frame_content1);
        // Both pages use the same view ids, so the lookup is limited to the page's child;
        // main.findViewById would return the first match, on whichever page that is.
        frame.getChildAt(page).findViewById(id).performClick();
        AppDriver.idle(0);
    }

    /** Ends the account's sessions on the stand-in, as a login elsewhere does. */
    public static void expire(String phone) {
        State st = AppDriver.server.state;
        synchronized (st) {
            // Removes every token mapped to the account's id, ending all its sessions at once.
            // accountByPhone is evaluated again for each entry.
            st.tokens.values().removeIf(id -> id.equals(st.accountByPhone(phone).id));
        }
    }

    /** The stand-in's record of the account's call (or evaluation) about a trade, or null. */
    public static State.Call record(java.util.List<State.Call> in, String phone, String tradeId) {
        State st = AppDriver.server.state;
        synchronized (st) {
            String id = st.accountByPhone(phone).id;
            // Returns the first match in list order, or null if the account has no record for that
            // trade.
            for (State.Call c : in) if (c.accountId.equals(id) && c.tradeId.equals(tradeId)) return c;
            return null;
        }
    }

    /** Runs the step with a route of the stand-in answered by another handler, then puts it back. */
    @SuppressWarnings("unchecked")
    public static void withRoute(String path, BackendServer.Handler h, Step step) throws Exception {
        // The routes map is read by reflection only to keep the previous handler; it is looked up
        // by the lower-cased path.
        Field f = BackendServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        Map<String, BackendServer.Handler> routes = (Map<String, BackendServer.Handler>) f.get(AppDriver.server);
        BackendServer.Handler old = routes.get(path.toLowerCase());
        AppDriver.server.route(path, h);
        try {
            step.run();
        } finally {
            // Restored in finally so that a failing step cannot leave the replacement handler in
            // place for later tests sharing the backend.
            AppDriver.server.route(path, old);
        }
    }
}
