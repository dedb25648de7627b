/*
 * Ignores the requested core type and wraps a new X5 WebView in an HGameWebView with the requested
 * title setting.
 */
package com.zenvivel.hgame.sdk.browser.x5webview;

import com.tencent.smtt.sdk.WebView;
import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory;
import com.zenvivel.hgame.sdk.browser.base.HGameWebView;

/**
 * Makes the game's web view on the X5 core.
 */
public class HGameX5ViewFactory extends HGameBaseFactory {
    private final HGameInterface mInterface;

    public HGameX5ViewFactory(HGameInterface hGameInterface) {
        this.mInterface = hGameInterface;
    }

    @Override
    public HGameWebView createWebView(HGameCoreType core, boolean showTitle) {
        // The activity is fetched from the interface on each call, so the host's current activity
        // is used.
        return new HGameWebView(mInterface.getActivity(), new WebView(mInterface.getActivity()), showTitle);
    }
}
