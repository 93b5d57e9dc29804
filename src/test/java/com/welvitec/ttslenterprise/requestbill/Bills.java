/*
 * Builds records straight into the shared backend state and drives the app's screens for the
 * bills-tab tests. The builders hold the state object's lock while they take ids from nextId and
 * add to its collections, so each record is whole before anything else reads it. The screen
 * helpers launch and log in, open the bills tab, and find list rows by forcing a tall layout on a
 * ListView so that its rows exist as child views. seq keeps the stamps of records made in the same
 * millisecond apart.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.State;

/** Test data and screen look-ups shared by the bills-tab job tests (issue 15). */
public final class Bills {
    /**
     * Added to the wall-clock time for each stamp and then incremented, so records made within one
     * millisecond still get different, rising stamps; it is static and never reset, so it keeps
     * growing across every test in the JVM.
     */
    private static int seq;

    private Bills() {
    }

    /**
     * The state of the server that AppDriver started; every helper here reads and changes this one
     * object, and it is also the lock they take.
     */
    public static State st() {
        return AppDriver.server.state;
    }

    public static State.Account account(String phone) {
        return st().accountByPhone(phone);
    }

    /** An open goods request of the account, published now. */
    public static State.Goods goods(String phone, String fc, String tc) {
        // The lock covers the id allocation and the add to goods together, so the server never
        // sees a goods record that is half filled in.
        synchronized (st()) {
            State.Goods g = new State.Goods();
            g.id = st().nextId();
            g.idascii = State.ascii(g.id);
            g.accountId = account(phone).id;
            g.fc = fc;
            g.tc = tc;
            g.vt = "5";
            g.vl = "9.6";
            g.gd = "日用百货";
            g.ut = "吨";
            g.wt = "20";
            g.dt = "1";
            g.cn = "货主" + g.id;
            // The phone is derived from the id: "1371" plus the id zero-padded to seven digits, so
            // id "42" gives "13710000042"; parseInt requires a numeric id and throws
            // NumberFormatException otherwise.
            g.p = "1371" + String.format("%07d", Integer.parseInt(g.id));
            g.pr = "0";
            g.dlid = "0";
            g.time = State.now();
            // With seq added, two requests made in the same millisecond still get different
            // stamps, which keeps the order of newest-first lists fixed.
            g.stamp = System.currentTimeMillis() + seq++;
            st().goods.add(g);
            return g;
        }
    }

    /** A new driver with a new vehicle waiting on the route (a driver's car source). */
    public static State.CarSource driverCar(String fc, String tc) {
        synchronized (st()) {
            State.Driver d = new State.Driver();
            d.id = st().nextId();
            d.name = "司机" + d.id;
            // Same scheme as goods with the prefix "1372", so id "7" gives "13720000007"; the car
            // source below copies this number as its contact phone.
            d.phone = "1372" + String.format("%07d", Integer.parseInt(d.id));
            st().drivers.put(d.id, d);
            State.Vehicle v = new State.Vehicle();
            v.id = st().nextId();
            v.driverId = d.id;
            v.plate = "测J" + v.id;
            v.typeId = "5";
            v.typeName = "厢式";
            v.lengthId = "9.6";
            v.lengthName = "9.6米";
            v.addr = "重庆渝中区";
            v.locTime = State.now();
            st().vehicles.put(v.id, v);
            State.CarSource c = new State.CarSource();
            c.id = st().nextId();
            c.idascii = State.ascii(c.id);
            c.driverId = d.id;
            c.vehicleId = v.id;
            c.fc = fc;
            c.tc = tc;
            // Type and length are copied from the vehicle, so the car source and its vehicle
            // agree.
            c.vt = v.typeId;
            c.vl = v.lengthId;
            c.dt = "1";
            c.cn = d.name;
            c.p = d.phone;
            c.dlid = "0";
            c.time = State.now();
            c.stamp = System.currentTimeMillis() + seq++;
            st().carSources.add(c);
            return c;
        }
    }

    /** The account's own car source for a new vehicle of its fleet. */
    public static State.CarSource ownCar(String phone, String fc, String tc) {
        // driverCar takes and releases the lock itself; the linking below takes it again, so for a
        // moment the record exists as a plain driver's car source with no account.
        State.CarSource c = driverCar(fc, tc);
        synchronized (st()) {
            State.Account a = account(phone);
            // The fleet maps the vehicle id to the time it was added; accountId and tp are then
            // set on the car source made above.
            a.fleet.put(c.vehicleId, System.currentTimeMillis());
            c.accountId = a.id;
            c.tp = "2";
            return c;
        }
    }

    /** Logs the account out on the stand-in (its token no longer answers): the next call gets s "2". */
    public static void expire(String phone) {
        synchronized (st()) {
            String id = account(phone).id;
            // removeIf on the map's values view deletes every token entry whose value is this
            // account's id, so all of its sessions end; with no token it changes nothing.
            st().tokens.values().removeIf(id::equals);
        }
    }

    /** Launches the app as a new process would and logs the account in; the main screen. */
    public static Activity main(String phone) throws Exception {
        return AppDriver.login(AppDriver.launch(), phone);
    }

    /** Launches the app, logs the account in and opens the bills tab; the main screen. */
    public static Activity billsTab(String phone) throws Exception {
        Activity main = main(phone);
        AppDriver.click(main, R.id.linear_bill);
        // Gives the tab time to fetch and show its list before the caller reads rows.
        AppDriver.idle(800);
        return main;
    }

    /** The row of a list whose view `id` shows the text. */
    public static View row(ListView list, int id, String text) {
        for (View r : rows(list, id)) {
            // Uses a substring match and the first matching row wins; the view with the id is cast
            // to TextView.
            if (((android.widget.TextView) r.findViewById(id)).getText().toString().contains(text)) {
                return r;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Clicks a view of the latest dialog. */
    public static void clickInDialog(int id) {
        // Only the most recent dialog is searched; idle(0) then runs the work the click posted
        // before the test goes on.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppDriver.idle(0);
    }

    /** The root view of the bills tab's sub-tab now shown (a child of frame_content2). */
    public static View shownTab(Activity host) {
        ViewGroup frame = (ViewGroup) host.findViewById(R.id.frame_content2);
        for (int i = 0; i < frame.getChildCount(); i++) {
            // The sub-tabs stay in the frame and are hidden rather than removed, so the first
            // visible child is the one shown.
            if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                return frame.getChildAt(i);
            }
        }
        throw new AssertionError("no sub-tab shown");
    }

    /** The list's laid-out rows that hold a view with the id (headers and placeholders left out). */
    public static List<View> rows(ListView list, int id) {
        AppDriver.idle(100);
        // A ListView creates child views only for rows that fit its size; a 1080 by 20000 layout
        // makes rows from the current scroll position onward exist, so rows added after the last
        // layout are included.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are kept only if they contain a view with the given id.
            if (list.getChildAt(i).findViewById(id) != null) {
                out.add(list.getChildAt(i));
            }
        }
        return out;
    }
}
