package com.zenvivel.hgame.sdk.browser;

import android.app.Activity;

import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;

/**
 * What a game host activity offers to the web view and its plugins.
 */
public interface HGameInterface {
    /**
     * id names the message; the type of the answer is up to the host.
     */
    Object onMessage(String id, Object data);

    /**
     * Delivers a plugin result to the page function named by id.
     */
    void onPostResult(String id, HGamePluginResult result);

    /**
     * A page call that a plugin hands to the host: the action name, then its JSON arguments.
     */
    void onExecuteExtPlugin(String action, String args, HGamePluginCallbackContext callbackContext);

    void onReload();

    /**
     * The factories build the web view on this activity, so it must be the live one.
     */
    Activity getActivity();

    void onCloseApp();
}
