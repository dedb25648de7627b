/*
 * Callback receiving phone, verify code and a new password entered twice.
 */
package com.weldatra.paysdk.callback;

public interface PlatformSubmitNewPwdCallback {
    void submitNewPwd(String phoneNumber, String verifyCode, String newPassword, String againNewPassword);
}
