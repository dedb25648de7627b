/*
 * Callback with one method per ad type, each reporting whether that ad was shown.
 */
package com.weldatra.paysdk.callback;

/**
 * 广告播放结束回调
 */
public interface OnAdShowCompleteCallback {
    void onBannerAdShow(boolean isShown);
    void onInterstitialAdShow(boolean isShown);
    void onRewardVideoAdShow(boolean isShown);
}
