package com.weldatra.paysdk.bean;

/**
 * 验证码: the phone an SMS code was sent to, and the server's message.
 */
public class VerifyCode {
    private final String phone;
    private final String msg;

    public VerifyCode(String phone, String msg) {
        this.phone = phone;
        this.msg = msg;
    }

    /**
     * Both fields appear as they are, and null prints as "null".
     */
    @Override
    public String toString() {
        return "VerifyCode{phone=" + phone + ", msg=" + msg + "}";
    }
}
