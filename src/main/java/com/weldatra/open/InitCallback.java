/*
 * Callback for initialization: success, or failure carrying a code and message.
 */
package com.weldatra.open;

public interface InitCallback {
    public void onSuccess();
    public void onFailed(String code, String msg);
}
