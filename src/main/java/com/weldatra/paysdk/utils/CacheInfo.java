package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small store of strings kept on the device, such as the saved-account list.
 */
public class CacheInfo {
    private final SharedPreferences store;

    public CacheInfo(Context context, String name) {
        // Each name is its own private preferences file; the account cache uses "account_cache".
        store = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * null when nothing is kept under key.
     */
    public String getAsString(String key) {
        return store.getString(key, null);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        store.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        store.edit().remove(key).apply();
    }
}
