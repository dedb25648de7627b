/*
 * Stand-in for AgentWeb (com.just.agentweb), see AgentWeb: clearing the web views' stored data.
 */
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebStorage;

public class AgentWebConfig {
    public static void clearDiskCache(Context context) {
        WebStorage.getInstance().deleteAllData();
    }
}
