package com.weldatra.paysdk.logincallback;

/**
 * 生命周期
 */
public interface OnLoginResumeListener {
    /**
     * activity onResume
     */
    void onLoginResume();
}
