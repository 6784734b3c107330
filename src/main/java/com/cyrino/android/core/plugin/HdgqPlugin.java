/*
 * Drives location reporting for the current waybill. init uses the locate SDK (LocationOpenApi),
 * configured from the CoreConstant values filled by the app settings, and otherwise attaches an
 * AMap listener that posts each successful fix to the server. onOrderStart and onOrderFinish fetch
 * the current waybill and tell the SDK that transport has started or ended. initLocateSDK, called
 * at application start, keeps a foreground keep-alive service running. The shared isInit flag
 * records whether SDK init succeeded; it gates both a repeat init and the AMap fallback.
 */
package com.cyrino.android.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.keeplive.KeepLive;
import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.hdgq.locationlib.keeplive.config.ForegroundNotificationClickListener;
import com.hdgq.locationlib.keeplive.config.KeepLiveService;
import com.hdgq.locationlib.listener.LocationListener;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.util.LocationUtils;
import com.cyrino.android.core.R;
import com.cyrino.android.core.callback.ResponseCallback;
import com.cyrino.android.core.constant.CoreConstant;
import com.cyrino.android.core.convert.ShippingNoteInfoConvert;
import com.cyrino.android.core.model.LocationData;
import com.cyrino.android.core.model.Result;
import com.cyrino.android.core.service.OpenService;
import com.cyrino.android.core.utils.AmapUtils;
import com.cyrino.android.core.utils.ObjectUtils;

/**
 * 交通部SDK管理
 **/
public class HdgqPlugin {
    /**
     * 是否初始化
     */
    public static Boolean isInit = false;

    /**
     * 初始化交通部SDK
     *
     * @param activity 应用Activity
     */
    public static void init(final Activity activity) {
        // SDK init is attempted only when locating is enabled and no earlier init has succeeded;
        // isInit becomes true only in onSuccess.
        if (CoreConstant.IS_LOCATE_OPEN && !isInit) {
            LocationOpenApi.init(activity, CoreConstant.LOCATE_APP_ID, CoreConstant.LOCATE_APP_SECURITY, CoreConstant.LOCATE_ENTERPRISE_SENDER_CODE,
                    CoreConstant.LOCATE_ENVIRONMENT, new OnResultListener() {
                        @Override
                        public void onSuccess() {
                            isInit = true;
                            OpenService.log("初始化交通SDK成功 %s", CoreConstant.LOCATE_ENTERPRISE_SENDER_CODE);
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            OpenService.log("初始化交通SDK失败 %s %s", code, message);
                        }
                    });
        }
        // This check runs right after init is requested, so the AMap listener is attached whenever
        // the success callback has not yet set isInit, including when locating is turned off.
        if (!isInit) {
            // The AMap client is created once and reused; later calls only replace its listener.
            if (ObjectUtils.isEmpty(LocationUtils.mLocationClient)) {
                LocationUtils.init(activity, LocationListener.getInstance());
            }
            LocationUtils.mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    LocationData locationData = new LocationData();
                    // LOCATION_SUCCESS (0) marks a successful fix. Coordinates and speed are sent
                    // as strings, and the fix time is formatted as yyyy-MM-dd HH:mm:ss before upload.
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        locationData.setLongitude("" + aMapLocation.getLongitude());//获取经度
                        locationData.setLatitude("" + aMapLocation.getLatitude());//获取纬度
                        locationData.setTime(AmapUtils.formatUTC(aMapLocation.getTime(), "yyyy-MM-dd HH:mm:ss"));//获取定位时间
                        locationData.setLocation(aMapLocation.getAddress());
                        locationData.setSpeed(String.valueOf(aMapLocation.getSpeed()));
                        // 接口上报
                        OpenService.pushLocation(locationData);
                    } else {
                        //定位失败
                        OpenService.log("AMapLocation Error: %s %s", aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
                    }
                }
            });
        }
    }

    /**
     * 开始运输
     *
     * @param dPluginContext dPluginContext
     */
    public static void onOrderStart(Context dPluginContext) {
        // Nothing happens when the waybill request fails or returns an unsuccessful Result;
        // otherwise the single converted note is passed to the SDK start call.
        OpenService.getCurrentWaybill(new ResponseCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    ShippingNoteInfo[] shippingNoteInfos = ShippingNoteInfoConvert.convert(result.getData());
                    LocationOpenApi.start(dPluginContext, shippingNoteInfos, new OnResultListener() {
                        @Override
                        public void onSuccess() {
                            // Logs use entry 0 because convert always returns exactly one note.
                            OpenService.log("交通部接口：运单%s起运成功.", shippingNoteInfos[0].getShippingNoteNumber());
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            OpenService.log("交通部接口：订单%s起运失败 %s %s", shippingNoteInfos[0].getShippingNoteNumber(), code, message);
                        }
                    });
                }
            }
        });
    }

    /**
     * 结束运输
     * @param dPluginContext dPluginContext
     */
    public static void onOrderFinish(Context dPluginContext) {
        // Mirrors onOrderStart with the SDK stop call, so the waybill stopped is whichever one the
        // server reports as current at the moment of the call.
        OpenService.getCurrentWaybill(new ResponseCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    ShippingNoteInfo[] shippingNoteInfos = ShippingNoteInfoConvert.convert(result.getData());
                    LocationOpenApi.stop(dPluginContext, shippingNoteInfos, new OnResultListener() {
                        @Override
                        public void onSuccess() {
                            OpenService.log("交通部接口：运单%s运抵成功.", shippingNoteInfos[0].getShippingNoteNumber());
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            OpenService.log("交通部接口：订单%s运抵失败 %s %s", shippingNoteInfos[0].getShippingNoteNumber(), code, message);
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化交通部定位Sdk
     *
     * @param application 应用上下文
     */
    public static void initLocateSDK(Application application) {
        // Builds the persistent notification needed for the foreground service; tapping it does
        // nothing.
        ForegroundNotification notification = new ForegroundNotification("交通部定位", "交通部定位", R.mipmap.dcloud_gallery_edit_ok, new ForegroundNotificationClickListener() {
            @Override
            public void foregroundNotificationClick(Context context, Intent intent) {

            }
        });
        // Runs the keep-alive in ENERGY mode with empty working and stop callbacks, so it keeps
        // the service running but does no work of its own.
        KeepLive.startWork(application, KeepLive.RunMode.ENERGY, notification, new KeepLiveService() {
            @Override
            public void onWorking() {
            }

            @Override
            public void onStop() {
            }
        });
    }
}
