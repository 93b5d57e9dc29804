package com.welvitec.ttslenterprise.Location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.e;
import com.amap.api.location.f;

/**
 * Bridges the location client to LocationCallback. The Location-based overrides do nothing, and
 * only a(AMapLocation) forwards results.
 */
public class LocationHelper implements e {

    private f locationClient;
    private LocationCallback callback;

    public LocationHelper(Context context) {
        locationClient = f.a(context);
    }

    public void start() {
        if (locationClient != null) {
            locationClient.a(this);
            locationClient.a("lbs", -1L, 0.0F, this);
        }
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.a(this);
            locationClient.a();
        }
        // Nulled after stop, so start() on this helper then does nothing and a new helper is
        // needed.
        locationClient = null;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void a(AMapLocation aMapLocation) {
        // Results that arrive before setCallback are dropped.
        if (callback != null) {
            callback.onLocationResult(aMapLocation);
        }
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }
}
