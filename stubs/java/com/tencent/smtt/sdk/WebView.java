/*
 * Stand-in for Tencent X5's WebView (com.tencent.smtt.sdk), which no registry here serves: the
 * system WebView under the X5 name.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * X5's WebView is a FrameLayout, while this one is the system WebView itself.
 */
public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
