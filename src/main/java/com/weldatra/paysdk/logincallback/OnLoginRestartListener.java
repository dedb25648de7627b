package com.weldatra.paysdk.logincallback;

/**
 * 生命周期
 */
public interface OnLoginRestartListener {
    /**
     * activity  onRestart
     */
    void onLoginRestart();
}
