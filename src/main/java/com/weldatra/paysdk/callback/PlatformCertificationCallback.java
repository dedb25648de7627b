/*
 * Callback receiving a single boolean state once certification finishes.
 */
package com.weldatra.paysdk.callback;

public interface PlatformCertificationCallback {
    void certificationCallback(boolean state);
}
