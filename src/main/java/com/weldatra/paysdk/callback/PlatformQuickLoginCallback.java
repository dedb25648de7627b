/*
 * Callback offering two actions: log in with phone plus code, or request an SMS code.
 */
package com.weldatra.paysdk.callback;

public interface PlatformQuickLoginCallback {
    void useCodeLogin(String phoneNumber, String verifyCode);
    void getSmsCode(String phoneNumber);
}
