package com.zenvivel.hgame.sdk.plugin.core;

import android.util.Log;

import com.zenvivel.hgame.sdk.browser.HGameInterface;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Creates the plugins named by the host's entries and runs the page's calls on them. An entry
 * whose class is not in the app is passed over.
 */
public class HGamePluginManager {
    private static final String TAG = "HGamePluginManager";
    private final HGameInterface mInterface;
    private final ArrayList<HGamePluginEntry> entries;
    /**
     * There is one plugin per service, made on first use and kept while the manager lives; access
     * is not locked.
     */
    private final HashMap<String, HGamePlugin> plugins = new HashMap<String, HGamePlugin>();

    public HGamePluginManager(HGameInterface hGameInterface, ArrayList<HGamePluginEntry> entries) {
        this.mInterface = hGameInterface;
        this.entries = entries;
    }

    /**
     * Creates the plugins that load with the page.
     */
    public void init() {
        for (HGamePluginEntry entry : entries) {
            if (entry.onload) {
                getPlugin(entry.service);
            }
        }
    }

    /**
     * Runs action on the plugin of the service; the result goes to the page function callbackId.
     */
    public void exec(String service, String action, String callbackId, String args) {
        HGamePlugin plugin = getPlugin(service);
        // An unknown service, or one whose class failed to load, is only logged, and the page gets
        // no answer.
        if (plugin == null) {
            Log.w(TAG, "no plugin for service " + service);
            return;
        }
        // Each call gets its own callback context, so setCallbackName affects only that call.
        plugin.execute(action, args, new HGamePluginCallbackContext(callbackId, mInterface));
    }

    private HGamePlugin getPlugin(String service) {
        HGamePlugin plugin = plugins.get(service);
        if (plugin != null) {
            return plugin;
        }
        for (HGamePluginEntry entry : entries) {
            // The first entry with this service wins; later duplicates are never used.
            if (entry.service.equals(service)) {
                try {
                    // A missing class, a class without a public no-argument constructor, or a
                    // class that is not an HGamePlugin all end in the catch.
                    plugin = (HGamePlugin) Class.forName(entry.pluginClass).newInstance();
                } catch (Exception e) {
                    Log.w(TAG, "plugin class not available: " + entry.pluginClass);
                    // The failure is not remembered, so every later call for this service tries to
                    // load the class again.
                    return null;
                }
                plugin.initialize(mInterface);
                plugins.put(service, plugin);
                return plugin;
            }
        }
        return null;
    }
}
