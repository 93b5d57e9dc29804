// Stand-in for AMap's LocationManagerProxy, handing on to the platform
// LocationManager: a request delivers the last known fix (network, else gps, else passive; null
// when there is none) once, as an AMapLocation, on the main thread. The city comes from the
// Geocoder when it answers, else from the fix's "city" extra. A network fix is reported under
// AMap's network provider name "lbs".
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationManagerProxy {

    private static final String[] PROVIDERS = {LocationManager.NETWORK_PROVIDER,
            LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<AMapLocationListener>();

    private LocationManagerProxy(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** A proxy over the platform LocationManager. */
    public static LocationManagerProxy getInstance(Context context) {
        // Each call builds a new proxy, unlike AMap's shared instance, so removeUpdates must go to
        // the proxy that took the request.
        return new LocationManagerProxy(context.getApplicationContext());
    }

    /** Removes the listener; a fix not yet delivered to it is dropped. */
    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    /** Requests one fix for the listener; the provider, time and distance are not used. */
    public void requestLocationData(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        // AMap keeps sending fixes while minTime is positive; here each request yields one,
        // possibly stale, platform fix.
        listeners.add(listener);
        new Thread(() -> {
            final AMapLocation location = lastKnown();
            main.post(() -> {
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(location);
                }
            });
        }, "LocationProxy").start();
    }

    /** Destroys the proxy: every listener is removed. */
    public void destroy() {
        listeners.clear();
    }

    private AMapLocation lastKnown() {
        for (String name : PROVIDERS) {
            Location fix = null;
            try {
                fix = manager == null ? null : manager.getLastKnownLocation(name);
            } catch (RuntimeException e) {
                // no permission or no such provider: try the next one
            }
            if (fix != null) {
                String provider = LocationManager.NETWORK_PROVIDER.equals(name) ? "lbs" : name;
                return new AMapLocation(fix, provider, city(fix));
            }
        }
        return null;
    }

    private String city(Location fix) {
        try {
            if (Geocoder.isPresent()) {
                List<Address> list = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
                    return list.get(0).getLocality();
                }
            }
        } catch (Exception e) {
            // the Geocoder did not answer: fall back to the extras
        }
        return fix.getExtras() == null ? null : fix.getExtras().getString("city");
    }
}
