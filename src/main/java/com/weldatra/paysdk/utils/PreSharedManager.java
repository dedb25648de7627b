package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved settings (login type, account, WeChat ids, ad ids …).
 */
public class PreSharedManager {
    private static SharedPreferences prefs(Context context) {
        // All settings share one private file, so keys must be unique across the SDK.
        return context.getSharedPreferences("weldatra_sdk", Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * "" when nothing is saved under key.
     */
    public static String getString(String key, Context context) {
        // Unlike CacheInfo, a missing key reads as "" here, not null.
        return prefs(context).getString(key, "");
    }
}
