/*
 * Single-method, no-argument callback for a login destroy lifecycle event.
 */
package com.weldatra.paysdk.logincallback;

public interface OnLoginDestoryListener {
    /**
     * activity onDestory
     */
    void onLoginDestory();
}
