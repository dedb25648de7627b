/*
 * Single-method, no-argument callback for a login creation lifecycle event.
 */
package com.weldatra.paysdk.logincallback;

/**
 * 生命周期
 */
public interface OnLoginCreateListener {
    void onLoginCreate();
}
