/*
 * Null-and-empty checks for strings, other character sequences, arrays, collections and maps.
 * isNotEmpty is simply the negation of isEmpty.
 */
package com.cyrino.android.core.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjectUtils {
    /**
     * 不为空判断
     */
    public static boolean isNotEmpty(Object e) {
        return !isEmpty(e);
    }

    /**
     * 为空判断
     */
    public static boolean isEmpty(Object e) {
        if (e == null) {
            return true;
        }
        // Strings count as empty when blank: "  " is empty but " a" is not. Other CharSequences
        // count as empty only when their length is zero.
        if (e instanceof String) {
            int strLen = e.toString().length();
            if (strLen == 0) {
                return true;
            }
            for (int i = 0; i < strLen; i++) {
                if (!Character.isWhitespace(e.toString().charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        if (e instanceof CharSequence) {
            return ((CharSequence) e).length() == 0;
        }
        // Arrays of any element type, primitives included, are measured through reflection.
        if (e.getClass().isArray()) {
            return Array.getLength(e) == 0;
        }
        if (e instanceof Collection<?>) {
            return ((Collection<?>) e).isEmpty();
        }
        if (e instanceof Map<?, ?>) {
            return ((Map<?, ?>) e).isEmpty();
        }
        // Any other non-null object is treated as not empty.
        return false;
    }
}
