/*
 * Holds the request code used when asking for the phone-state permission.
 */
package com.weldatra.open;

public class CTApiConstants {
    /**
     * 权限请求响应码
     */
    public static final int MCH_READ_PHONE_STATE_REQUEST_CODE = 0x01;
}
