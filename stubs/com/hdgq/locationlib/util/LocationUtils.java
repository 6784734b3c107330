/*
 * Stand-in for the locate SDK's AMap helper (outside code for the national freight platform): one
 * real AMap client, reporting the device's GPS fixes to the given listener.
 */
package com.hdgq.locationlib.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationUtils {
    public static AMapLocationClient mLocationClient;

    public static void init(Context context, AMapLocationListener listener) {
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(listener);
        mLocationClient.startLocation();
    }
}
