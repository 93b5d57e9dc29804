/*
 * Receives each result LocationHelper gets from the location client's AMapLocation callback.
 */
package com.welvitec.ttslenterprise.Location;

import com.amap.api.location.AMapLocation;

public interface LocationCallback {

    void onLocationResult(AMapLocation aMapLocation);

}
