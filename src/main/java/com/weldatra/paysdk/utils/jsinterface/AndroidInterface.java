package com.weldatra.paysdk.utils.jsinterface;

import android.app.Activity;

import com.just.agentweb.AgentWeb;

/**
 * The object an SDK web page reaches as window.chaotoo; the screen that shows the page supplies
 * what each call does (marked @JavascriptInterface there).
 */
public abstract class AndroidInterface {
    /**
     * activity and agentWeb are not kept here; a subclass holds what its calls need. Bridge calls
     * arrive off the main thread, so UI work in them must be posted to it.
     */
    public AndroidInterface(Activity activity, AgentWeb agentWeb) {
    }

    /** Puts text on the clipboard. */
    public abstract void copy(String text);

    /** Opens the game centre app, or its download. */
    public abstract void openApp();

    /** json {type, linkUrl, packageName}: opens a link or an app. */
    public abstract void jumpDownApp(String json);

    /** json {sid, sender}: the page is answered through its function getUserInfo. */
    public abstract void getSid(String json);
}
