/*
 * Wraps the backend calls the app makes. Each static method builds a fastjson parameter object and
 * hands it to the HttpUtils singleton with a numeric method code, and results arrive
 * asynchronously at a ResponseCallback. getVersion and getAppSetting go through execute, which
 * first obtains an app token; the other calls use accountExecute, which sends whatever static
 * token HttpUtils holds. pushLocation chains two requests: it looks up the current waybill, then
 * posts a location for it. It reports the outcome through log, which also uploads a device summary
 * when APP_LOG_TRACE is on.
 */
package com.cyrino.android.core.service;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.cyrino.android.core.callback.ResponseCallback;
import com.cyrino.android.core.constant.CoreConstant;
import com.cyrino.android.core.model.LocationData;
import com.cyrino.android.core.model.Result;
import com.cyrino.android.core.utils.EquipmentUtil;
import com.cyrino.android.core.utils.HttpUtils;
import com.cyrino.android.core.utils.ObjectUtils;

/**
 * 请求方法调用类
 */
public class OpenService {
    /**
     * 获取版本信息
     */
    public static void getVersion(ResponseCallback responseCallback) {
        // Goes through execute, so a token is read from cache or fetched before this body is
        // posted. The version name and package name come from CoreConstant.
        JSONObject params = new JSONObject();
        params.put("platform", "ANDROID");
        params.put("version", CoreConstant.VERSION_NAME);
        params.put("packageName", CoreConstant.PACKAGE_NAME);
        HttpUtils.getInstance().execute(2000001, params, responseCallback);
    }

    /**
     * 获取设置信息
     */
    public static void getAppSetting(ResponseCallback responseCallback) {
        JSONObject params = new JSONObject();
        // An empty content object is sent rather than null, so the envelope's content field is an
        // empty JSON object.
        HttpUtils.getInstance().execute(2000002, params, responseCallback);
    }

    /**
     * 根据传入参数记录日志
     *
     * @param format 书写规则
     * @param args   请求参数
     */
    public static void log(String format, Object... args) {
        // Formats the message once, and the same text is used for logcat and for the remote log
        // title. Example: log("a %s", "b") gives "a b".
        String title = String.format(format, args);
        // Logs at info level with the tag CYRINO, prefixed by the upper-cased environment name in
        // brackets.
        Log.i("CYRINO", "[" + CoreConstant.LOCATE_ENVIRONMENT.toUpperCase() + "]" + title);
        // The remote upload happens only when APP_LOG_TRACE is set; otherwise the message goes
        // only to logcat.
        if (CoreConstant.APP_LOG_TRACE) {
            // Builds one remark string from seven device fields, each written as a label and value
            // and ended by a full-width semicolon.
            StringBuilder remark = new StringBuilder();
            remark.append("手机厂商：" + EquipmentUtil.getDeviceBrand()).append("；");
            remark.append("手机型号：" + EquipmentUtil.getSystemModel()).append("；");
            remark.append("系统语言：" + EquipmentUtil.getSystemLanguage()).append("；");
            remark.append("系统版本号：" + EquipmentUtil.getSystemVersion()).append("；");
            remark.append("手机设备名：" + EquipmentUtil.getSystemDevice()).append("；");
            remark.append("主板名：" + EquipmentUtil.getDeviceBoard()).append("；");
            remark.append("手机厂商名：" + EquipmentUtil.getDeviceManufacturer()).append("；");
            JSONObject params = new JSONObject();
            params.put("title", title);
            params.put("log_rank", "WARN");
            params.put("remark", remark.toString());
            params.put("biz_id", "APP");
            // Sent through accountExecute, so it carries the current static token, or app_id when
            // that is null. The empty callback discards the result.
            HttpUtils.getInstance().accountExecute(10606, params, new ResponseCallback() {
                @Override
                public void onResult(Result result) {

                }

            });
        }
    }

    /**
     * Passes an empty string as the only format argument. For a title with no format specifiers,
     * String.format ignores the extra argument and returns the title unchanged.
     */
    public static void log(String title) {
        log(title, "");
    }

    public static void getCurrentWaybill(ResponseCallback responseCallback) {
        // Sends null content with the current static token. The caller's callback receives the
        // waybill result directly.
        HttpUtils.getInstance().accountExecute(2400159, null, responseCallback);
    }

    /**
     * Nothing is sent when the waybill lookup fails, returns an empty data object or has a blank
     * waybill_code, so positions are only recorded against a returned waybill.
     */
    public static void pushLocation(LocationData locationData) {
        getCurrentWaybill(new ResponseCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    // Converts data into a JSONObject. isNotEmpty then treats it as a Map and
                    // passes it only if it has at least one key.
                    JSONObject json = result.getData().toJavaObject(JSONObject.class);
                    if (ObjectUtils.isNotEmpty(json)) {
                        String waybillCode = json.getString("waybill_code");
                        if (ObjectUtils.isNotEmpty(waybillCode)) {
                            JSONObject params = new JSONObject();
                            // car_driver_id is sent as vehicleId and waybill_code as businessNo,
                            // alongside the position fields from locationData and the device model
                            // and language.
                            params.put("vehicleId", json.getString("car_driver_id"));
                            params.put("businessNo", json.getString("waybill_code"));
                            params.put("locationMethod", "APP");
                            params.put("lng", locationData.getLongitude());
                            params.put("lat", locationData.getLatitude());
                            params.put("speed", locationData.getSpeed());
                            params.put("location", locationData.getLocation());
                            params.put("locationTime", locationData.getTime());
                            params.put("model", EquipmentUtil.getSystemModel());
                            params.put("language", EquipmentUtil.getSystemLanguage());

                            HttpUtils.getInstance().accountExecute(56010, params, new ResponseCallback() {
                                @Override
                                public void onResult(Result result) {
                                    // Both outcomes are logged through log, which may itself send
                                    // a remote log request when tracing is on. json and
                                    // locationData are captured from the enclosing scopes.
                                    if (result.isSuccess()) {
                                        OpenService.log("记录位置成功:%s %s %s %s",
                                                json.getString("waybill_code"),
                                                locationData.getLongitude(),
                                                locationData.getLatitude(),
                                                locationData.getLocation());
                                    } else {
                                        OpenService.log("记录位置失败:%s", result.getBizMsg());
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
