/*
 * Scripts the user's steps on the publish screens for this package's tests: logging in, opening
 * the form, working the pickers and dialogs, filling every field and submitting. A picker is
 * opened by tapping its field, driven with tapItem, and its result is handed back to the form with
 * receiveResult. After each step, settle() runs the main looper's pending work so the next
 * assertion sees its effects. Backend lookups scan the shared state under its lock and, in
 * goodsOf, copy matches into a new list.
 */
package com.welvitec.ttslenterprise.publishgoods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.main.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.State;

/** The steps a user takes on the publish-goods screens, shared by this package's tests. */
final class PublishSteps {

    private PublishSteps() {
    }

    /** Runs work the app posted to the main looper (fragment transactions, clicks' follow-ups). */
    static void settle() {
        // Runs only the tasks due now and does not advance the looper clock, so delayed work such
        // as timers stays pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the app's start: a new approved account logs in and reaches the main screen. */
    static MainActivity loginApproved(String phone) throws Exception {
        // The account must land on MainActivity. settle() then lets its fragment setup finish
        // before the home tab is tapped.
        Activity main = AppDriver.login(AppDriver.launch(), phone);
        assertEquals(MainActivity.class, main.getClass());
        settle();
        return (MainActivity) main;
    }

    /** The home tab's publish-goods entry; the publish form it opens. */
    static PublishGoodsActivity openForm(MainActivity main) throws Exception {
        AppDriver.click(main, R.id.linear_find_car);
        // Waits up to 3 s for the home tab's entry to start the form.
        return (PublishGoodsActivity) AppDriver.follow(main, 3000);
    }

    /** Taps a form field that opens a picker screen and returns the picker, started as Android would. */
    static Activity openPicker(Activity form, int fieldId) throws Exception {
        AppDriver.click(form, fieldId);
        Activity picker = AppDriver.follow(form, 3000);
        settle();
        return picker;
    }

    /** Hands the finished picker's result back to the form, as Android does for startActivityForResult. */
    static void returnResult(Activity form, Activity picker) {
        // The picker must have finished itself; only then are its result code and data final.
        assertEquals(true, picker.isFinishing());
        // The result goes back with the picker's own starting intent, so the form matches it to
        // the request that opened the picker.
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        settle();
    }

    /** Province, city and county taps in the county picker of a form field. */
    static void pickCounty(Activity form, int fieldId, String province, String city, String county) throws Exception {
        // gd_cities is tapped twice. The first tap picks the city and fills the same grid with
        // counties, and tapItem settles before the second tap reads it.
        Activity picker = openPicker(form, fieldId);
        tapItem(picker, R.id.gd_province, province);
        tapItem(picker, R.id.gd_cities, city);
        tapItem(picker, R.id.gd_cities, county);
        returnResult(form, picker);
    }

    /** A one-tap picker (car type, length, goods type, loading day) of a form field. */
    static void pickItem(Activity form, int fieldId, int listId, String label) throws Exception {
        Activity picker = openPicker(form, fieldId);
        tapItem(picker, listId, label);
        returnResult(form, picker);
    }

    /** The weight dialog: the value typed, the unit chosen (R.id.tv_dun / tv_fang), submitted. */
    static Dialog weight(Activity form, String value, int unitId) {
        // The unit is tapped before submit, so the value is stored with that unit. The dialog is
        // returned so callers can check whether it stayed open.
        AppDriver.click(form, R.id.tv_goodsWeight);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_weight)).setText(value);
        dialog.findViewById(unitId).performClick();
        dialog.findViewById(R.id.tv_submit).performClick();
        settle();
        return dialog;
    }

    /** The price dialog: the value typed and submitted. */
    static Dialog price(Activity form, String value) {
        AppDriver.click(form, R.id.tv_price);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_price)).setText(value);
        dialog.findViewById(R.id.tv_submit).performClick();
        settle();
        return dialog;
    }

    /** Fills every field of the form the way a user does; the from city too when from is not null. */
    static void fill(Activity form, String[] from, String[] to, String type, String length, String goods,
                     String name, String phone) throws Exception {
        if (from != null) {
            pickCounty(form, R.id.tv_fromCity, from[0], from[1], from[2]);
        }
        pickCounty(form, R.id.tv_toCity, to[0], to[1], to[2]);
        pickItem(form, R.id.tv_carType, R.id.city_proPanel, type);
        pickItem(form, R.id.tv_carLength, R.id.city_proPanel, length);
        pickItem(form, R.id.tv_goodsName, R.id.city_proPanel, goods);
        // Every filled form carries 12 tonnes, which the share page test looks for.
        weight(form, "12", R.id.tv_dun);
        AppDriver.type(form, R.id.et_name, name);
        AppDriver.type(form, R.id.et_phoneNumber, phone);
    }

    /** Presses submit and waits for the screen the reply opens. */
    static Activity submit(Activity form) throws Exception {
        AppDriver.click(form, R.id.btn_useCar);
        // Waits up to 10 s for the screen the backend's reply leads to.
        return AppDriver.follow(form, 10000);
    }

    /** The account the stand-in holds for a phone. */
    static State.Account account(String phone) {
        synchronized (AppDriver.server.state) {
            for (State.Account a : AppDriver.server.state.accounts) {
                if (a.phone.equals(phone)) {
                    return a;
                }
            }
        }
        // Reached only when no account matches, so callers never get null back.
        throw new AssertionError("no account " + phone);
    }

    /** The goods requests the stand-in holds for an account, in publishing order. */
    static List<State.Goods> goodsOf(String phone) {
        // The account lookup takes and releases the lock on its own, before this method's scan
        // takes it again.
        String id = account(phone).id;
        List<State.Goods> mine = new ArrayList<>();
        synchronized (AppDriver.server.state) {
            for (State.Goods g : AppDriver.server.state.goods) {
                if (g.accountId.equals(id)) {
                    mine.add(g);
                }
            }
        }
        return mine;
    }

    /** Taps the row of a list or grid on the screen that shows the label. */
    static void tapItem(Activity screen, int listId, String label) {
        AdapterView<?> list = screen.findViewById(listId);
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with a null convertView and searched. The first row holding
            // a TextView whose whole text equals the label is clicked, so 13米 matches but 13 does
            // not.
            View row = adapter.getView(i, null, list);
            if (shows(row, label)) {
                // The click carries the row's position and adapter id, as a real tap would, and
                // then settles so the picker's reaction has run.
                list.performItemClick(row, i, adapter.getItemId(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    static boolean shows(View view, String text) {
        // Depth-first: this view's own text is checked before its children, and the first match
        // anywhere in the tree returns true.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static Intent started(Activity from) {
        // Waits up to 3 s for the next intent the screen starts.
        return AppDriver.nextStarted(from, 3000);
    }
}
