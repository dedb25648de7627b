package com.zenvivel.hgame.sdk.plugin.core;

import com.zenvivel.hgame.sdk.browser.HGameInterface;

/**
 * A service the page calls by name. The plugin manager creates it from its class name.
 */
public abstract class HGamePlugin {
    /**
     * Subclasses need a public no-argument constructor, because the manager creates them with
     * newInstance.
     */
    protected HGameInterface hGameInterface;

    /**
     * This is set just after creation, so hGameInterface is still null inside a constructor.
     */
    void initialize(HGameInterface hGameInterface) {
        this.hGameInterface = hGameInterface;
    }

    public abstract void execute(String action, String args, HGamePluginCallbackContext callbackContext);
}
