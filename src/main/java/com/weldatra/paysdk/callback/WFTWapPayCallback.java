/*
 * Callback handing back a wap payment result as a single string.
 */
package com.weldatra.paysdk.callback;

/**
 * 威富通wap支付回调接口
 */
public interface WFTWapPayCallback {
    void onResult (String payResult);
}
