/*
 * Single-method, no-argument callback for a login pause lifecycle event.
 */
package com.weldatra.paysdk.logincallback;

public interface OnLoginPauseListener {
    void onLoginPause();
}
