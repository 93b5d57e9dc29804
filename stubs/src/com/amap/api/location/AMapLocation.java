// Stand-in for AMap's AMapLocation: a platform Location with its city name (obfuscated c()).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String city;

    AMapLocation(Location location, String provider, String city) {
        super(location);
        setProvider(provider);
        this.city = city;
    }

    /** The city name. */
    public String c() {
        return city;
    }
}
