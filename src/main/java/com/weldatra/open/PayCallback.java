/*
 * Reports how a pay ended: success with two order ids, failure with a code and message, or cancel.
 * Every case also carries extra.
 */
package com.weldatra.open;

public interface PayCallback {
    public void onSuccess(String outOrderId, String orderId, String extra);
    public void onFailed(String code, String msg, String extra);
    public void onCancel(String extra);
}
