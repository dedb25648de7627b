package com.weldatra.paysdk.utils;

/**
 * Base64 without line breaks, as the server's requests and replies use it.
 */
public class Base64 {
    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line with no trailing newline.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException when text is not base64.
     */
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
