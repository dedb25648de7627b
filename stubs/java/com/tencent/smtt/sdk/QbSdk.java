/*
 * Stand-in for Tencent X5's QbSdk (com.tencent.smtt.sdk), which no registry here serves. There is
 * no X5 kernel to load: the callback hears at once that the core is done and that the X5 view is
 * not in use (false), so pages run on the system WebView.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onViewInitFinished(boolean isX5Core);

        void onCoreInitFinished();
    }

    /**
     * Runs both callbacks before returning; X5 calls them later, once its kernel has loaded.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
