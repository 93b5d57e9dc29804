/*
 * Holds the steps the picker, browser and share tests build on. Tests reach screens through main,
 * fromHome and the publish shortcuts, and wait for started intents with started. They read and tap
 * adapter rows through texts, labels and tap, and hand a picker's result back with answer. flush
 * makes posted work visible: tap and answer call it themselves, and tests call it after anything
 * the app posts to the main thread.
 */
package com.welvitec.ttslenterprise.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;

import java.util.ArrayList;
import java.util.List;

/** Steps these jobs' tests share: reaching the main screen, tapping a row by its label, returning a picker's result. */
public final class Screens {

    private Screens() {
    }

    /** A new approved account logged in from the app's start: its main screen. */
    public static Activity main() throws Exception {
        return AppDriver.login(AppDriver.launch(), AppDriver.newAccount("1"));
    }

    /** The home page's button on the main screen and the screen it opens. */
    public static Activity fromHome(Activity main, int button) throws Exception {
        // A short idle comes before the click, and the opened screen is then awaited for up to
        // 5000 ms.
        AppDriver.idle(100);
        AppDriver.click(main, button);
        return AppDriver.follow(main, 5000);
    }

    /** The request the caller started last, waited for. */
    public static Intent started(Activity caller) {
        Intent request = AppDriver.nextStarted(caller, 5000);
        // Fails, naming the caller's class, when nothing was started within the wait.
        assertNotNull(caller.getClass().getSimpleName() + " started no screen", request);
        return request;
    }

    /** The texts a row shows. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Walks the view tree depth-first in child order; every TextView, EditText included, adds
        // its text, and other leaves add nothing.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The labels of a list's or grid's rows, as its adapter draws them. */
    public static List<String> labels(Activity activity, int id) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no recycled view, so rows off screen are included. A
            // row's texts are joined without a separator, so texts "a" and "b" give the label
            // "ab".
            out.add(String.join("", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    /** Taps the row of a list or grid that shows the label. */
    public static void tap(Activity activity, int id, String label) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Matches one text view's text exactly, not the joined label, and the first matching
            // row wins.
            if (texts(row).contains(label)) {
                // The click goes through the adapter view's item listener with the row's position
                // and adapter id.
                list.performItemClick(row, i, adapter.getItemId(i));
                flush();
                return;
            }
        }
        // Reached only when no row matched; the failure message lists the labels that were there.
        fail("no row " + label + " in " + labels(activity, id));
    }

    /** Hands the finished picker's result back to the screen that asked for it, as Android does. */
    public static void answer(Activity caller, Intent request, Activity picker) {
        // The picker must already have finished itself before its result is passed on.
        assertTrue(picker.getClass().getSimpleName() + " did not close", picker.isFinishing());
        // Delivers the picker's result code and intent to the caller as the result of that
        // request, then flushes so the caller's handling runs.
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        flush();
    }

    /** Runs what the app posted to the main thread (AppDriver.idle(0) runs nothing). */
    public static void flush() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static Object tag(Activity activity, int id) {
        return activity.findViewById(id).getTag();
    }

    /** Main screen to publish car (the home page's find-a-car button), for an approved account. */
    public static Activity publishCar() throws Exception {
        return fromHome(main(), R.id.linear_find_goods);
    }

    /** Main screen to publish goods (the home page's find-goods button), for an approved account. */
    public static Activity publishGoods() throws Exception {
        return fromHome(main(), R.id.linear_find_car);
    }
}
