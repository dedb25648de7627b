/*
 * Stand-in for AgentWeb (com.just.agentweb), see AgentWeb: the system WebViewClient; a failed main
 * page shows the error page AgentWeb was given (overrides call super).
 */
package com.just.agentweb;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {
    View errorView;

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (errorView != null && request.isForMainFrame()) {
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
