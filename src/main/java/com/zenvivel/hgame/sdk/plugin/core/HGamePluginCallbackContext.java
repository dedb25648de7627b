package com.zenvivel.hgame.sdk.plugin.core;

import com.zenvivel.hgame.sdk.browser.HGameInterface;

/**
 * Where a plugin call's result goes: the page function given with the call, or the one named by
 * setCallbackName.
 */
public class HGamePluginCallbackContext {
    private final HGameInterface mInterface;
    private String callbackName;

    public HGamePluginCallbackContext(String callbackId, HGameInterface hGameInterface) {
        this.callbackName = callbackId;
        this.mInterface = hGameInterface;
    }

    /**
     * The new name replaces the call's own; results sent earlier went to the old one.
     */
    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public void sendPluginResult(HGamePluginResult result) {
        // Each call sends again, so a second result reaches the same page function.
        mInterface.onPostResult(callbackName, result);
    }
}
