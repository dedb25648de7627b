/*
 * Callback receiving the register form's account, password, repeated password and two further
 * strings.
 */
package com.weldatra.paysdk.callback;

public interface PlatformRegisterCallback {
    void platformRegister(String account, String password, String rePassword, String s4, String s5);
}
