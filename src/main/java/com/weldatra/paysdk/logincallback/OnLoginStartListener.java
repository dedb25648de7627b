package com.weldatra.paysdk.logincallback;

/**
 * 生命周期
 */
public interface OnLoginStartListener {
    /**
     * activity  onStart
     */
    void onLoginStart();
}
