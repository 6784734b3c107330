/*
 * Formats a millisecond time value as text with one shared SimpleDateFormat in the China locale.
 * When no pattern is given, it uses yyyy-MM-dd HH:mm:ss.
 */
package com.cyrino.android.core.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AmapUtils {

    private static SimpleDateFormat sdf;// 时间转换

    public static synchronized String formatUTC(long time, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }

        // The formatter is built on first use; later calls only replace its pattern. If
        // construction throws, sdf stays null and the method returns "NULL".
        if (sdf == null) {
            try {
                sdf = new SimpleDateFormat(pattern, Locale.CHINA);

            } catch (Throwable e) {
            }
        } else {
            sdf.applyPattern(pattern);
        }
        return sdf == null ? "NULL" : sdf.format(time);
    }

}
