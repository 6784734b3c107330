/*
 * Reads the device facts that go with remote logs and positions from android.os.Build and the
 * default Locale.
 */
package com.cyrino.android.core.utils;

import android.os.Build;

import java.util.Locale;

/**
 * 设备信息
 **/
public class EquipmentUtil {

    /** 手机厂商 */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** 手机型号 */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** 系统语言 */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** 系统版本号 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 手机设备名 */
    public static String getSystemDevice() {
        return Build.DEVICE;
    }

    /** 主板名 */
    public static String getDeviceBoard() {
        return Build.BOARD;
    }

    /** 手机厂商名 */
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }
}
