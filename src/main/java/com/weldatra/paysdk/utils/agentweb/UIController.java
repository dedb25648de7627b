package com.weldatra.paysdk.utils.agentweb;

import android.app.Activity;

import com.just.agentweb.AgentWebUIControllerImplBase;

/**
 * The SDK pages' UI controller: AgentWeb's own behaviour for the given screen.
 */
public class UIController extends AgentWebUIControllerImplBase {
    /**
     * The activity is not kept; only the base class's no-argument constructor runs.
     */
    public UIController(Activity activity) {
    }
}
