/*
 * Checks the location job end to end: logging in starts LocationService and sets a repeating
 * wakeup alarm for it. Running the service reads the last known fix, saves it to AppPreferences
 * and broadcasts LocateCompleted. fix seeds Robolectric's LocationManager, run drives the service
 * until it stops itself, and last finds the newest broadcast of an action. The @Before reset gives
 * each test a new preferences singleton, so a location saved by one test is not seen by the next.
 */
package com.welvitec.ttslenterprise.Location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.LocationBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Issue 9, job 6: the hourly location fix the main screen schedules. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device's last fix from a provider, as the location stack keeps it. */
    private static Location fix(String provider, double lat, double lon, String city) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // A fixed time keeps the expected saved time string the same on every run.
        l.setTime(1700000000000L);
        Bundle extras = new Bundle();
        extras.putString("city", city);
        extras.putString("desc", city + "西湖区");
        l.setExtras(extras);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, l);
        return l;
    }

    /** Runs the service for a start intent as Android does; returns it once it stopped itself. */
    private static LocationService run(Intent start) {
        // Flags 0 and start id 1, as for a first start.
        ServiceController<LocationService> c = Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
        // Polls for up to five seconds; if the service never stops itself the loop just ends and
        // the caller's assertion reports it.
        for (long end = System.currentTimeMillis() + 5000; !shadowOf(c.get()).isStoppedBySelf() && System.currentTimeMillis() < end; ) {
            AppDriver.idle(50);
        }
        return c.get();
    }

    @Test
    public void mainScreenSchedulesHourlyFixThatIsSaved() throws Exception {
        Location l = fix(LocationManager.NETWORK_PROVIDER, 30.27, 120.15, "杭州市");
        AppDriver.login(AppDriver.launch(), AppDriver.newAccount("1"));

        // The first service started after login must be LocationService; this call also takes it
        // off Robolectric's queue.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // One hour is 60 * 60 * 1000 = 3,600,000 ms.
        assertEquals(60 * 60 * 1000L, alarm.getIntervalMs());
        assertEquals(LocationService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The same intent that login started is run, so the service sees exactly what the main
        // screen sent.
        assertTrue(shadowOf(run(started)).isStoppedBySelf());
        LocationBean saved = AppPreferences.getInstance().getSavedLocation();
        assertEquals("杭州市", saved.getCityName());
        assertEquals("30.27", saved.getLat());
        assertEquals("120.15", saved.getLon());
        assertEquals("杭州市西湖区", saved.getLocation());
        // The expected time is the fix time formatted in the JVM's default time zone, so the check
        // does not depend on where it runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(l.getTime()), saved.getTime());
        assertEquals("网络定位", saved.getType());
        Intent done = last(shadowOf(app()).getBroadcastIntents(), "LocateCompleted");
        assertEquals("杭州市", done.getStringExtra("currentCity"));
    }

    private static Intent last(java.util.List<Intent> sent, String action) {
        // Later matches overwrite earlier ones, so the last broadcast wins; null when none
        // matched.
        Intent found = null;
        for (Intent i : sent) {
            if (action.equals(i.getAction())) {
                found = i;
            }
        }
        return found;
    }

    @Test
    public void noFixSavesNothingAndGpsFixIsTypedGps() throws Exception {
        Intent start = new Intent(app(), LocationService.class);
        assertTrue(shadowOf(run(start)).isStoppedBySelf());
        // With no fix the saved location still exists but its latitude is empty, and no
        // LocateCompleted is sent.
        assertEquals("", AppPreferences.getInstance().getSavedLocation().getLat());
        assertEquals(null, last(shadowOf(app()).getBroadcastIntents(), "LocateCompleted"));

        // The second run reuses the same start intent; only the provider of the seeded fix
        // differs.
        fix(LocationManager.GPS_PROVIDER, 31.23, 121.47, "上海市");
        run(start);
        assertEquals("GPS定位", AppPreferences.getInstance().getSavedLocation().getType());
        assertEquals("31.23", AppPreferences.getInstance().getSavedLocation().getLat());
    }
}
