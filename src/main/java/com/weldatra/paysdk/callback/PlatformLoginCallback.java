/*
 * Callback through which the platform login form hands over the typed account and password.
 */
package com.weldatra.paysdk.callback;

public interface PlatformLoginCallback {
    void platformLogin(String account, String password);
}
