package com.weldatra.paysdk.logincallback;

/**
 * 生命周期
 */
public interface OnLoginStopListener {
    /**
     * activity  onStop
     */
    void onLoginStop();
}
