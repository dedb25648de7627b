/*
 * Callback notified, with no arguments, when a banner ad is closed.
 */
package com.weldatra.paysdk.callback;

/**
 * banner广告关闭回调
 */
public interface OnBannerAdClosedCallback {
    void bannerAdClosed();
}
