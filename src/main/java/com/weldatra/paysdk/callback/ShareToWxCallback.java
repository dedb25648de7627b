/*
 * Callback for share outcome: success carries an int platform code, failure carries nothing.
 */
package com.weldatra.paysdk.callback;

public interface ShareToWxCallback {
    void onShareSuccess(int platformCode);
    void onShareFail();
}
