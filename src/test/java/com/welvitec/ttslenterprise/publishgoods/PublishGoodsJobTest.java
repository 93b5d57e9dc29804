/*
 * Drives the publish-goods form end to end under Robolectric against a stub backend started once
 * for the class. The test plants a last known network fix, logs in a new approved account, and
 * runs the location service that MainActivity started so that a city is saved before the form
 * opens. It then checks the form's defaults, fills and submits it, and compares the request the
 * backend stored with what was typed. The order matters: openForm comes after
 * runStartedLocationService, so the from-city default has a saved location to come from.
 */
package com.welvitec.ttslenterprise.publishgoods;

import static com.welvitec.ttslenterprise.publishgoods.PublishSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.Location.LocationService;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import stubs.backend.State;

/** Issue 12, job 1: the publish form from the home tab to /Order/CreateReqNew. */
@RunWith(RobolectricTestRunner.class)
public class PublishGoodsJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before any test in the class, so all tests share one backend; each test
        // creates a fresh account so that its goods stay apart.
        AppDriver.startBackend();
    }

    /** The device's last fix is in Hangzhou; the location service MainActivity started saves it. */
    private static void locateInHangzhou() {
        Context app = RuntimeEnvironment.getApplication();
        // These coordinates come back as the "30.27" and "120.15" strings that the backend stores
        // with the submitted request.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("city", "杭州市");
        fix.setExtras(extras);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /**
     * Pops started services off the application's queue and drops any that are not
     * LocationService. For the first LocationService intent, it builds the service with that
     * intent and runs onCreate and onStartCommand. It then idles in 100 ms steps until the saved
     * city name is non-empty or 3 seconds pass.
     */
    private static void runStartedLocationService() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (LocationService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
                // Reaching the deadline does not fail here; a city that was never saved shows up
                // later as a wrong from-city.
                long end = System.currentTimeMillis() + 3000;
                while (AppPreferences.getInstance().getSavedLocation().getCityName().isEmpty()
                        && System.currentTimeMillis() < end) {
                    AppDriver.idle(100);
                }
                return;
            }
        }
        // The queue ran dry without a LocationService intent.
        throw new AssertionError("MainActivity started no location service");
    }

    @Test
    public void homeTabFormPublishesEveryFieldAndOpensTheRadar() throws Exception {
        locateInHangzhou();
        String phone = AppDriver.newAccount("1");
        MainActivity main = loginApproved(phone);
        runStartedLocationService();

        PublishGoodsActivity form = openForm(main);
        assertEquals("发布货源", text(form, R.id.tv_title));
        // first visit: the guide overlay covers the form until its close button
        assertEquals(View.VISIBLE, form.findViewById(R.id.guide).getVisibility());
        AppDriver.click(form, R.id.guide_btn);
        assertEquals(View.GONE, form.findViewById(R.id.guide).getVisibility());
        // defaults: loading day by the hour, from city by the saved location, no stored contacts yet
        Calendar now = Calendar.getInstance();
        // The default loading day is today before 15:00 and tomorrow from 15:00 on; at 16:20 on a
        // Monday, for example, the expected text is "明天(" plus Tuesday's month and day.
        boolean late = now.get(Calendar.HOUR_OF_DAY) >= 15;
        if (late) {
            now.add(Calendar.DATE, 1);
        }
        assertEquals((late ? "明天(" : "今天(") + new SimpleDateFormat("M月d日").format(now.getTime()) + ")",
                text(form, R.id.tv_time));
        assertEquals("杭州", text(form, R.id.tv_fromCity));
        assertEquals("", text(form, R.id.et_name));

        fill(form, null, new String[]{"广东", "广州", "天河区"}, "厢式车", "9.6米", "普货", "王经理", "13812345678");
        // Moves the calendar one more day so the picked item is one day after the default: "明天"
        // before 15:00, "后天" after.
        now.add(Calendar.DATE, 1);
        pickItem(form, R.id.tv_time, R.id.list, (late ? "后天(" : "明天(") + new SimpleDateFormat("M月d日").format(now.getTime()) + ")");
        // Weight 8 with the unit taken from tv_fang, which shows as "8方" below.
        weight(form, "8", R.id.tv_fang);
        price(form, "4500");
        // The remark is padded with spaces; the stored remark below is expected trimmed.
        AppDriver.type(form, R.id.et_remark, "  需要尾板  ");
        assertEquals("广州天河区", text(form, R.id.tv_toCity));
        assertEquals("8方", text(form, R.id.tv_goodsWeight));
        assertEquals("4500元", text(form, R.id.tv_price));

        Activity radar = submit(form);
        assertEquals(PushAnimationActivity.class, radar.getClass());
        assertTrue(form.isFinishing());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(broadcasts.stream().anyMatch(i -> "PUBLISH_OK".equals(i.getAction())));

        List<State.Goods> mine = goodsOf(phone);
        assertEquals(1, mine.size());
        State.Goods g = mine.get(0);
        // The fields are joined with "|" in matching order, so a failure prints every field side
        // by side in one message.
        String[] sent = {g.fc, g.tc, g.vt, g.vl, g.gd, g.wt, g.ut, g.pr, g.cn, g.p, g.remark, g.lat, g.lon};
        String[] typed = {"330100", "440106", "5", "9.6", "普货", "8", "方", "4500", "王经理", "13812345678",
                "需要尾板", "30.27", "120.15"};
        assertEquals(String.join("|", typed), String.join("|", sent));
        // The stored day follows the pick: tomorrow is stored as "2" and the day after as "3".
        assertEquals(late ? "3" : "2", g.dt);
        // The radar screen gets the new request's id as its "id" extra.
        assertEquals(radar.getIntent().getStringExtra("id"), g.id);

        // the next visit: the guide stays closed for this user, the contact is the last one published
        PublishGoodsActivity again = openForm(main);
        // The guide was closed once for this account, so it stays hidden on a second visit.
        assertEquals(View.GONE, again.findViewById(R.id.guide).getVisibility());
        assertEquals("王经理", text(again, R.id.et_name));
        assertEquals("13812345678", text(again, R.id.et_phoneNumber));
    }
}
