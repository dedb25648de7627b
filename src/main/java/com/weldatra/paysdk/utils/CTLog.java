/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into "null", so Log
 * never receives a null string.
 */
package com.weldatra.paysdk.utils;

import android.util.Log;

/**
 * The SDK's log, on Android's log.
 */
public class CTLog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
