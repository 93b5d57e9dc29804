// Stand-in for AMap's location listener (obfuscated e): a LocationListener that also takes an
// AMapLocation through a(...).
package com.amap.api.location;

import android.location.LocationListener;

public interface e extends LocationListener {
    void a(AMapLocation location);
}
