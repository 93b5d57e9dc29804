/*
 * Shared helpers for the personinfo tests. The seeding helpers write drivers, vehicles, goods and
 * orders straight into the backend State under its monitor. They return the live objects, so tests
 * can later read them or change them under the same lock. The screen helpers log in, open the me
 * tab, find dialogs, press confirm and wait for started intents. All waiting goes through until,
 * which re-checks a condition and idles the main looper 60 ms at a time against a deadline.
 * Seeding has to happen before a screen loads the data it should show.
 */
package com.welvitec.ttslenterprise.personinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.main.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubs.backend.State;

/** This area's tests' own arrangements on the stand-in and small steps through the app's screens. */
final class MeFixture {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private MeFixture() {
    }

    /** A new driver with one vehicle (5 厢式车, 9.6 米, in Hangzhou, route Hangzhou-Beijing) in the account's fleet. */
    static State.Vehicle fleetVehicle(String phone, String plate) {
        State st = AppDriver.server.state;
        synchronized (st) {
            State.Driver d = new State.Driver();
            d.id = st.nextId();
            d.name = "司机" + d.id;
            d.phone = "1360" + String.format("%07d", Integer.parseInt(d.id));
            st.drivers.put(d.id, d);
            State.Vehicle v = new State.Vehicle();
            v.id = st.nextId();
            v.driverId = d.id;
            v.plate = plate;
            v.typeId = "5";
            v.typeName = "厢式车";
            v.lengthId = "9.6";
            v.lengthName = "9.6米";
            v.lat = 30.29;
            v.lon = 120.12;
            v.addr = "杭州西湖区";
            v.locTime = State.now();
            // These route codes are what MyCarsJobTest sees shown as "杭州-北京".
            v.route.add("330100");
            v.route.add("110000");
            v.photos.add("/files/truck1.png");
            v.updated = System.currentTimeMillis();
            st.vehicles.put(v.id, v);
            st.accountByPhone(phone).fleet.put(v.id, v.updated);
            return v;
        }
    }

    /** An order of the account's goods (Hangzhou to Beijing) carried by the vehicle, with the given status. */
    static State.Order order(String phone, State.Vehicle v, String status) {
        State st = AppDriver.server.state;
        synchronized (st) {
            State.Account a = st.accountByPhone(phone);
            State.Goods g = new State.Goods();
            g.id = st.nextId();
            g.accountId = a.id;
            g.fc = "330100";
            g.tc = "110000";
            g.gd = "服装";
            g.wt = "10";
            g.ut = "吨";
            g.dt = "1";
            g.cn = "装货人" + g.id;
            g.p = "1350" + String.format("%07d", Integer.parseInt(g.id));
            g.status = "2";
            g.stamp = System.currentTimeMillis();
            st.goods.add(g);
            State.Order o = new State.Order();
            o.id = st.nextId();
            o.stamp = System.currentTimeMillis();
            o.shipno = "YD" + o.id;
            o.accountId = a.id;
            o.goodsId = g.id;
            o.vehicleId = v.id;
            o.driverId = v.driverId;
            o.fc = g.fc;
            o.tc = g.tc;
            o.price = "3000";
            o.status = status;
            o.startTime = State.now();
            st.orders.add(o);
            return o;
        }
    }

    /**
     * Returns the live Account object. The lock covers only the lookup, so fields read afterwards
     * are read without it.
     */
    static State.Account account(String phone) {
        synchronized (AppDriver.server.state) {
            return AppDriver.server.state.accountByPhone(phone);
        }
    }

    /** The app from its launcher, logged in as the account, on the main screen. */
    static Activity mainScreen(String phone) throws Exception {
        Activity main = AppDriver.login(AppDriver.launch(), phone);
        // Fails with the reached screen's name when login lands elsewhere, for example on
        // AuthenticActivity for an account with auth "-3".
        if (!(main instanceof MainActivity)) {
            throw new AssertionError("login reached " + main.getClass().getSimpleName());
        }
        return main;
    }

    /** From the main screen: the me tab, once its fragment shows. */
    static void meTab(Activity main) {
        AppDriver.click(main, R.id.linear_myInfo);
        // The tab counts as shown once tv_welcome_info is found in the main activity's hierarchy.
        until("the me tab", 3000, () -> main.findViewById(R.id.tv_welcome_info) != null);
    }

    /** Waits for the showing dialog whose title (tv_header) is the given text. */
    static Dialog dialogTitled(String title) {
        // A dialog that is missing, not showing or without tv_header keeps the wait going. The
        // final getLatestDialog is the matched one unless another dialog opened in between.
        until("dialog " + title, 5000, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_header);
            return t != null && title.equals(t.getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Ends the account's sessions on the stand-in, as a login on another phone would. */
    static void expireLogin(String phone) {
        synchronized (AppDriver.server.state) {
            String id = AppDriver.server.state.accountByPhone(phone).id;
            AppDriver.server.state.tokens.values().removeIf(id::equals);
        }
    }

    /** Idles the main looper until the condition holds, failing after the given time. */
    static void until(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            AppDriver.idle(60);
        }
    }

    /** The list's own adapter (without the list's header and footer). */
    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Row i as the list's adapter builds it. */
    static View row(ListView list, int i) {
        return rows(list).getView(i, null, list);
    }

    /** The latest dialog, which must be showing. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        return d;
    }

    /** Presses the confirming button (tv_submit) of the dialog showing. */
    static void confirm() {
        // Fails with "no dialog showing" first if no dialog is up. Afterwards it idles the looper
        // so the click's work runs before the caller checks.
        dialog().findViewById(R.id.tv_submit).performClick();
        AppDriver.idle(0);
    }

    /** The intent of the next started activity, or fails. */
    static Intent started(Activity from) {
        // Waits up to 3000 ms, then fails naming the activity that started nothing.
        Intent i = AppDriver.nextStarted(from, 3000);
        if (i == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return i;
    }
}
