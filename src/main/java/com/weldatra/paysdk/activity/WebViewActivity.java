/*
 * Shows a web page under a title, with both the title and the URL taken from the intent's extras.
 */
package com.weldatra.paysdk.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * A web page under a title: extras "title" and "url".
 */
public class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("activity_mch_webview"));
        ((TextView) findViewById(getId("title_tv"))).setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(getId("webview"));
        // With a plain WebViewClient, links load inside this WebView instead of going to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
