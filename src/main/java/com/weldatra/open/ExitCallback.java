/*
 * Callback for an exit request: success, or failure with a code and message.
 */
package com.weldatra.open;

public interface ExitCallback {
    public void onSuccess();
    public void onFailed(String code, String msg);
}
