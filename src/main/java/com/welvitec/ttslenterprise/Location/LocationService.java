/*
 * Runs as a started service that handles the first location result it receives and then stops.
 * scheduleLocation starts it at once and arms an hourly wakeup alarm that starts it again. Each
 * start asks LocationHelper for a fix, and onLocationResult saves the result to AppPreferences,
 * broadcasts the city and calls stopSelf. Stopping runs onDestroy, which releases the helper's
 * client, so the next alarm goes through onCreate again with a fresh helper.
 */
package com.welvitec.ttslenterprise.Location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.LocationBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LocationService extends Service implements LocationCallback {

    private LocationHelper locationHelper;

    /**
     * Cancelling the same PendingIntent before setRepeating means a repeated call re-arms one
     * alarm rather than adding another.
     */
    public static void scheduleLocation(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, LocationService.class);
        context.startService(intent);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            // The first trigger is the current elapsed time, so the alarm fires right away besides
            // the direct startService call, then once per hour, waking the device if needed.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), AlarmManager.INTERVAL_HOUR, pendingIntent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationHelper = new LocationHelper(getApplicationContext());
        locationHelper.setCallback(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command, including each alarm, restarts the request through
        // LocationHelper.start.
        locationHelper.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        locationHelper.stop();
        super.onDestroy();
    }

    @Override
    public void onLocationResult(AMapLocation aMapLocation) {
        LocationBean locationBean = new LocationBean();
        // A new formatter is made per call; it uses the default time zone, and Locale.US keeps the
        // digits ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // A null result stops the service without saving or broadcasting anything.
        if (aMapLocation == null) {
            stopSelf();
        } else {
            locationBean.setTime(sdf.format(aMapLocation.getTime()));
            Bundle bundle = aMapLocation.getExtras();
            if (bundle != null) {
                locationBean.setLocation(bundle.getString("desc"));
            }
            // Concatenation stores the double's default text, so a latitude of 31.2 is saved as
            // "31.2".
            locationBean.setLat(aMapLocation.getLatitude() + "");
            locationBean.setLon(aMapLocation.getLongitude() + "");
            locationBean.setCityName(aMapLocation.getCity());
            // Only the "lbs" and "gps" providers set a type; any other provider leaves the bean's
            // type unset.
            if ("lbs".equals(aMapLocation.getProvider())) {
                locationBean.setType("网络定位");
            } else if ("gps".equals(aMapLocation.getProvider())) {
                locationBean.setType("GPS定位");
            }
            // The bean is saved before the broadcast goes out, so a receiver that reads the saved
            // location finds this one.
            AppPreferences.getInstance().setSavedLocation(locationBean);

            // 发送广播：定位已完成，但不发送定位时间
            Intent locateIntent = new Intent().setAction("LocateCompleted").putExtra("currentCity", locationBean.getCityName());
            sendBroadcast(locateIntent);

            // 结束当前Service
            stopSelf();
        }
    }
}
