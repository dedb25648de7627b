package com.zenvivel.hgame.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game host's own preferences file, opened when a host activity loads its config.
 */
public class HGamePreferences {
    private static SharedPreferences sPreferences;

    public static void initialize(Context context) {
        // MODE_PRIVATE keeps the file to this app. A later call replaces the kept instance.
        sPreferences = context.getSharedPreferences("hgame_preferences", Context.MODE_PRIVATE);
    }
}
