package com.weldatra.paysdk.utils;

public class TextUtils {
    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only text does not count as empty here.
        return str == null || str.length() == 0;
    }
}
