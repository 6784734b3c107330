package com.cyrino.android.core.constant;

/**
 * Core常量
 **/
public class CoreConstant {

    /**
     * 版本号
     */
    public static String VERSION_NAME;

    /**
     * 包名
     */
    public static String PACKAGE_NAME;

    /**
     * 包名
     */
    public static String PACKAGE_CORE_NAME;

    /**
     * 服务器地址
     */
    public static String SERVER_URL;

    /**
     * 服务器地址
     */
    public static String SERVER_DOMAIN;

    /**
     * 环境标识
     */
    public static boolean DEBUG;

    /**
     * AppId
     */
    public static String APP_ID;

    /**
     * 是否开启App本地日志
     */
    public static Boolean APP_LOG_TRACE = false;

    /**
     * 是否开启交通部定位
     */
    public static Boolean IS_LOCATE_OPEN;

    /**
     * 定位间隔毫秒数
     */
    public static Integer LOCATION_INTERNAL_TIME;

    /**
     * 交通部定位AppId
     */
    public static String LOCATE_APP_ID;

    /**
     * 交通部定位AppSecurity
     */
    public static String LOCATE_APP_SECURITY;

    /**
     * 交通部定位网企代码
     */
    public static String LOCATE_ENTERPRISE_SENDER_CODE;

    /**
     * 交通部环境
     */
    public static String LOCATE_ENVIRONMENT;
}
