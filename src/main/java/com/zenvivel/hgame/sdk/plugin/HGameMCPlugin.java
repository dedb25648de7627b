package com.zenvivel.hgame.sdk.plugin;

import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;

/**
 * The "MC" service: hands the page's action and its JSON arguments to the host activity.
 */
public class HGameMCPlugin extends HGamePlugin {
    @Override
    public void execute(String action, String args, HGamePluginCallbackContext callbackContext) {
        // The plugin does not check the action or answer it; the page waits until the host uses
        // callbackContext.
        hGameInterface.onExecuteExtPlugin(action, args, callbackContext);
    }
}
