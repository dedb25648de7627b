/*
 * Fetches one news item by id, putting the id in the query string of the detail URL and sending it
 * through NewsDetailRequest's get with the caller's Handler.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.NewsDetailRequest;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class NewsDetailProcess {

    private static final String TAG = "NewsDetailProcess";

    /**
     * Defaults to "0". setId stores the value unchanged, and it is joined to the URL as is.
     */
    private String id = "0";

    public NewsDetailProcess() {
    }

    public void setId(String id) {
        this.id = id;
    }

    private String getParamStr() {

        Map<String, String> map = new HashMap<String, String>();

        // The map is empty, so the id reaches the server only through the "?id=" suffix. With id
        // "42", the URL is the detail URL followed by "?id=42".
        return RequestParamUtil.getRequestParamString(CTConstant.getInstance().getNewsDetail() + "?id=" + id, map);
    }

    public void post(Handler handler) {
        RequestParams params = new RequestParams();

        try {
            StringEntity entry = new StringEntity(getParamStr());
            params.setBodyEntity(entry);

        } catch (UnsupportedEncodingException e) {
            CTLog.e(TAG, "fun#ptb_pay UnsupportedEncodingException:" + e);
            params = null;
        }

        // With a null handler nothing is fetched; only a log line is written.
        if (handler != null) {
            new NewsDetailRequest(handler).get(CTConstant.getInstance().getNewsDetail() + "?id=" + id, params);
        } else {
            CTLog.e(TAG, "fun#post handler is null or url is null");
        }
    }
}
