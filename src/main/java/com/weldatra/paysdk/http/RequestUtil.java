package com.weldatra.paysdk.http;

import com.lidroid.xutils.http.ResponseInfo;
import com.weldatra.paysdk.utils.Base64;
import com.weldatra.paysdk.utils.CTLog;

import java.nio.charset.StandardCharsets;

public class RequestUtil {
    private static final String TAG = "RequestUtil";

    /**
     * The reply's JSON text: the body is base64 of UTF-8 JSON. Gives "" when the body cannot be
     * decoded.
     */
    public static String getResponse(String url, ResponseInfo<String> responseInfo) {
        String response;
        try {
            // Any RuntimeException from decoding gives "", so callers get text, not an exception.
            response = new String(Base64.decode(responseInfo.result), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            response = "";
        }
        // The decoded text goes to the debug log along with its url.
        CTLog.d(TAG, url + " -> " + response);
        return response;
    }
}
