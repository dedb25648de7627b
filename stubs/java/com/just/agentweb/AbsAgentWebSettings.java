/*
 * Stand-in for AgentWeb (com.just.agentweb), see AgentWeb: the usual settings (JavaScript and
 * storage on); a subclass is handed the AgentWeb it serves.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings {
    @Override
    public void toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
    }

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
