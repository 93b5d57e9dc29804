/*
 * Wraps the location client so a caller can start a request, get results through a
 * LocationCallback set with setCallback, and release the client with stop. Once stop has run the
 * client reference is null, so later start calls do nothing and a new helper is needed to locate
 * again.
 */
package com.welvitec.ttslenterprise.Location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**
 * Bridges the location client to LocationCallback. The Location-based overrides do nothing, and
 * only onLocationChanged(AMapLocation) forwards results.
 */
public class LocationHelper implements AMapLocationListener {

    /**
     * Obtained once in the constructor and set to null by stop; every use checks for null first.
     */
    private LocationManagerProxy locationClient;
    private LocationCallback callback;

    public LocationHelper(Context context) {
        locationClient = LocationManagerProxy.getInstance(context);
    }

    public void start() {
        if (locationClient != null) {
            // Removing this listener first means a repeated start replaces the earlier request
            // instead of registering the listener a second time.
            locationClient.removeUpdates(this);
            locationClient.requestLocationData("lbs", -1L, 0.0F, this);
        }
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.removeUpdates(this);
            locationClient.destroy();
        }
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
    public void onLocationChanged(AMapLocation aMapLocation) {
        // With no callback set, results are dropped without any notice.
        if (callback != null) {
            callback.onLocationResult(aMapLocation);
        }
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }
}
