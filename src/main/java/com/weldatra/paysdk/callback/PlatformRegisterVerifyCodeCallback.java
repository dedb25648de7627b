/*
 * Callback reporting only success or failure of a registration verify-code step.
 */
package com.weldatra.paysdk.callback;

public interface PlatformRegisterVerifyCodeCallback {
    void onSuccess();
    void onFial();

}
