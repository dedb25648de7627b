/*
 * Callback taking the phone number, verify code and game id when going back.
 */
package com.weldatra.paysdk.callback;

public interface PlatformForgotPwdGobackCallback {
    void goBack(String phoneNumber, String verifyCode, String gameId);
}
