package com.zenvivel.hgame.sdk.browser.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginEntry;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginManager;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;

import java.util.ArrayList;

/**
 * The game page: a web view under an optional title bar. The page calls the app's plugins through
 * the JavaScript object HGameNative: HGameNative.exec(service, action, callbackId, argsJson); a
 * result comes back as a call of the page function callbackId with the result's JSON.
 */
public class HGameWebView {
    public static final String JS_OBJECT = "HGameNative";
    /**
     * This stays null until initPlugins, and page calls made before then are dropped silently.
     */
    public HGamePluginManager mPluginManager;
    private final WebView webView;
    private final TextView titleBar;
    private final LinearLayout mainView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public HGameWebView(Context context, WebView webView, boolean showTitle) {
        // webView must have no parent yet, because addView below rejects a child that already has
        // one.
        this.webView = webView;
        titleBar = new TextView(context);
        titleBar.setBackgroundColor(Color.DKGRAY);
        titleBar.setTextColor(Color.WHITE);
        titleBar.setPadding(24, 16, 24, 16);
        titleBar.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        mainView = new LinearLayout(context);
        mainView.setOrientation(LinearLayout.VERTICAL);
        mainView.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the web view all the height left below the title bar.
        mainView.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title bar follows the title of each page that loads.
                titleBar.setText(title);
            }
        });
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void exec(String service, String action, String callbackId, String args) {
                if (mPluginManager != null) {
                    mPluginManager.exec(service, action, callbackId, args);
                }
            }
        }, JS_OBJECT);
    }

    public void initPlugins(HGameInterface hGameInterface, ArrayList<HGamePluginEntry> entries) {
        // Only the manager is made here; onload plugins are created only when its init() is
        // called.
        mPluginManager = new HGamePluginManager(hGameInterface, entries);
    }

    public View getMainContentView() {
        return mainView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Calls the page function named by id with the result; results may come from any thread.
     */
    public void onPostResult(String id, HGamePluginResult result) {
        // The id is pasted in as script, so it must be a function name: "cb1" gives
        // cb1({"status":"SUCCESS",...}). A null id gives null(...).
        final String js = id + "(" + result.toJson() + ")";
        // evaluateJavascript must run on the main thread, so the call is posted there whichever
        // thread answers.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The page's return value is not read.
                webView.evaluateJavascript(js, null);
            }
        });
    }

    public void onReload() {
        webView.reload();
    }

    /**
     * The host's messages (keys, rotation, keyboard) are not taken by any plugin, and no host
     * reads an answer.
     */
    public Object postMessage(String id, Object data) {
        return null;
    }

    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
        // The page is reloaded so that it is fetched again instead of read from the cleared cache.
        webView.reload();
    }

    public boolean isTitleShowing() {
        return titleBar.getVisibility() == View.VISIBLE;
    }

    public void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    public void resume() {
        webView.onResume();
    }

    public void pause() {
        webView.onPause();
    }

    public void destroy() {
        // Call this last: the web view cannot be used afterwards, and mainView still holds it.
        webView.destroy();
    }

    // No plugin of this app takes activity results or new intents.
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onNewIntent(Intent intent) {
    }
}
