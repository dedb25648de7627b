package com.zenvivel.hgame.sdk.plugin.core;

/**
 * A plugin service name, the class that serves it, and whether it loads with the page.
 */
public class HGamePluginEntry {
    /**
     * If several entries share a service, the manager uses only the first.
     */
    public final String service;
    public final String pluginClass;
    /**
     * When true, HGamePluginManager.init() creates the plugin instead of the first call.
     */
    public final boolean onload;

    public HGamePluginEntry(String service, String pluginClass, boolean onload) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.onload = onload;
    }
}
