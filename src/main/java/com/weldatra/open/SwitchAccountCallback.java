/*
 * Account-switch callback that reuses the login callback's success, failure and cancel methods
 * unchanged.
 */
package com.weldatra.open;

public interface SwitchAccountCallback extends LogingCallback {
}
