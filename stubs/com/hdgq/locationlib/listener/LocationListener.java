/*
 * Stand-in for the locate SDK's own AMap listener (outside code for the national freight
 * platform): it keeps the latest fix, which the platform's reports would carry.
 */
package com.hdgq.locationlib.listener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

public class LocationListener implements AMapLocationListener {
    private static final LocationListener INSTANCE = new LocationListener();

    public static volatile AMapLocation lastLocation;

    public static LocationListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        lastLocation = aMapLocation;
    }
}
