package com.weldatra.paysdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a signed request body: the fields sorted by key as a JSON object (null as ""), plus
 * md5_sign = md5(the values in that order, concatenated and trimmed, then the sign key), all
 * base64-encoded.
 */
public class RequestParamUtil {
    private static final String TAG = "RequestParamUtil";

    /**
     * Returns "" when the body cannot be built.
     */
    public static String getRequestParamString(String url, Map<String, String> map) {
        JSONObject params_json = new JSONObject();
        StringBuilder sb = new StringBuilder();
        try {
            // TreeMap sorts the keys, so the signed order does not depend on HashMap order: {b:2,
            // a:1} signs "12" plus the key.
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
                String val = entry.getValue();
                // The text "null" counts as empty, both in the body and in the sign.
                if (val == null || val.equals("null")) {
                    val = "";
                }
                params_json.put(entry.getKey().trim(), val);
                sb.append(val);
            }
            // Only values are signed, not keys. Spaces at either end of the joined values are
            // trimmed before the key is appended.
            params_json.put("md5_sign", PaykeyUtil.stringToMD5(sb.toString().trim() + OrderInfoUtils.MCH_MD5KEY()));
        } catch (JSONException e) {
            CTLog.e(TAG, url + " JSONException:" + e.getMessage());
            return "";
        }
        CTLog.d(TAG, url + " " + params_json);
        return Base64.encode(params_json.toString().getBytes());
    }
}
