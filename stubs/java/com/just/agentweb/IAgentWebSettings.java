/*
 * Stand-in for AgentWeb (com.just.agentweb), see AgentWeb: the settings a WebView gets.
 */
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    void toSetting(WebView webView);
}
