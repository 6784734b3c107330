/*
 * Sets up the core at application start. It records the package names, copies same-named fields
 * from the app's config object into CoreConstant by reflection, and derives the server domain. It
 * then requests app settings from the server to fill the locate and debug flags, and starts the
 * locate keep-alive service. The settings arrive in an asynchronous callback, so values such as
 * IS_LOCATE_OPEN are filled only once that response has been parsed.
 */
package com.cyrino.android.core.config;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.cyrino.android.core.callback.ResponseCallback;
import com.cyrino.android.core.constant.CoreConstant;
import com.cyrino.android.core.model.Result;
import com.cyrino.android.core.plugin.HdgqPlugin;
import com.cyrino.android.core.service.OpenService;
import com.cyrino.android.core.utils.ObjectUtils;

import java.lang.reflect.Field;

/**
 * Core配置类
 **/
public class CoreConfig {
    /**
     * 初始化配置类
     *
     * @param configClass 项目配置类
     */
    public static void init(Object configClass, Application application) {
        CoreConstant.PACKAGE_NAME = application.getApplicationContext().getPackageName();
        CoreConstant.PACKAGE_CORE_NAME = "com.cyrino.android.core";
        // Must run before initConfigFields() because SERVER_DOMAIN is derived from the SERVER_URL
        // copied here.
        initConfigFields(configClass);
        initConfigFields();
        HdgqPlugin.initLocateSDK(application);
    }

    /**
     * 参数初始化
     *
     * @param configClass 项目配置类
     */
    private static void initConfigFields(Object configClass) {
        // Fields are read from the object's own class only, not its superclasses. A field whose
        // read or copy throws, for example because CoreConstant has no public field of that name,
        // is silently skipped.
        for (Field field : configClass.getClass().getDeclaredFields()) {
            String fieldName = field.getName();
            try {
                Object value = field.get(configClass);
                Field coreField = CoreConstant.class.getField(fieldName);
                coreField.setAccessible(true);
                coreField.set(null, value);
            } catch (Exception ignored) {
            }
        }
    }

    private static void initConfigFields() {
        // Strips the gateway path: a SERVER_URL of host/api/gateway.do becomes host/api.
        CoreConstant.SERVER_DOMAIN = CoreConstant.SERVER_URL.replace("/gateway.do", "");
        OpenService.getAppSetting(new ResponseCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    JSONObject data = result.getData().toJavaObject(JSONObject.class);
                    Boolean isAppDebug = data.getBoolean("is_app_debug"); // App调试是否开启
                    Boolean isLocateDebug = data.getBoolean("locate_debug"); // 定位是否启用生产环境
                    Boolean isAppLogOpen = data.getBoolean("app_log_trace"); // App本地日志是否开启
                    Boolean isLocateOpen = data.getBoolean("is_locate_open"); // 是否开启交通部定位
                    // The server gives seconds and the constant holds milliseconds: 5 becomes
                    // 5000, and a missing value falls back to 10000.
                    CoreConstant.LOCATION_INTERNAL_TIME = data.getInteger("location_internal_time"); // 定位Sdk自定义定位间隔秒数
                    if (ObjectUtils.isEmpty(CoreConstant.LOCATION_INTERNAL_TIME)) {
                        CoreConstant.LOCATION_INTERNAL_TIME = 10 * 1000;
                    } else {
                        CoreConstant.LOCATION_INTERNAL_TIME = CoreConstant.LOCATION_INTERNAL_TIME * 1000;
                    }
                    // A missing flag counts as false, so each of these three is true only when the
                    // server sends true.
                    CoreConstant.APP_LOG_TRACE = !ObjectUtils.isEmpty(isAppLogOpen) && isAppLogOpen;
                    CoreConstant.DEBUG = !ObjectUtils.isEmpty(isAppDebug) && isAppDebug;
                    CoreConstant.IS_LOCATE_OPEN = !ObjectUtils.isEmpty(isLocateOpen) && isLocateOpen;
                    CoreConstant.LOCATE_APP_ID = data.getString("locate_app_id"); // 交通部定位App ID
                    CoreConstant.LOCATE_APP_SECURITY = data.getString("locate_app_security");// 交通部定位App Security
                    CoreConstant.LOCATE_ENTERPRISE_SENDER_CODE = data.getString("locate_enterprise_sender_code"); // 交通部企业编号
                    // LOCATE_ENVIRONMENT is release only when locate_debug is true; a missing or
                    // false value gives debug.
                    CoreConstant.LOCATE_ENVIRONMENT = ObjectUtils.isEmpty(isLocateDebug) || !isLocateDebug ? "debug" : "release";

                }
            }
        });
    }
}
