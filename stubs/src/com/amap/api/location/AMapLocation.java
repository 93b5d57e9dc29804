// Stand-in for AMap's AMapLocation: a platform Location with its city name.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String city;

    AMapLocation(Location location, String provider, String city) {
        super(location);
        setProvider(provider);
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
