package com.zenvivel.hgame.thirdsdk;

/**
 * Results of the third-party SDK as the launcher receives them.
 */
public interface HGameResultCallback {
    void onInitSuccess();

    void onInitFail();

    /**
     * Only a successful login carries data; the other outcomes carry none.
     */
    void onLoginSuccess(HGameThirdSDKImpl.PTLoginData data);

    void onLoginCancel();

    void onLoginFail();

    void onRelogin();

    void onPaySuccess();

    void onPayCancel();

    void onPayFail();

    void onExit();
}
