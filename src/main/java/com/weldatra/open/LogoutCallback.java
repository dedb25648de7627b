/*
 * MCApi.switchAccount calls onSuccess after forgetting the signed-in user; onFailed carries a code
 * and message.
 */
package com.weldatra.open;

public interface LogoutCallback {
    public void onSuccess();
    public void onFailed(String code, String msg);
}
