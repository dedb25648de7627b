/*
 * Login callback: success delivers a GameUserInfo, failure a code and message, or cancellation.
 */
package com.weldatra.open;

import com.weldatra.paysdk.entity.GameUserInfo;

public interface LogingCallback {
    public void onSuccess(GameUserInfo info);
    public void onFailed(String code, String msg);
    public void onCancel();
}
