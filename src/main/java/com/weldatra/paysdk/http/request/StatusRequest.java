/*
 * Sends one signed POST with xUtils HttpUtils and reports the result to a Handler as a Message.
 * RequestParamUtil builds the body. The reply JSON's status, or else its code, decides success: a
 * success is passed through the Reader supplied by the caller. Every outcome, including a bad url,
 * a JSON error or a network failure, ends in exactly one noticeResult call with okWhat or
 * failWhat.
 */
package com.weldatra.paysdk.http.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.utils.CTErrorCodeUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Posts a signed request and answers the handler: okWhat with what the reader makes of a reply
 * whose status (or code) is 200 or 1, else failWhat with a message String (the server's
 * return_msg or message, else the error-code table's text).
 */
public class StatusRequest {
    private static final String TAG = "StatusRequest";

    /**
     * Turns a successful reply into the Message's object. A JSONException thrown here is reported
     * as failWhat with "解析数据异常".
     */
    public interface Reader {
        Object read(JSONObject reply) throws JSONException;
    }

    private final Handler mHandler;
    private final int okWhat;
    private final int failWhat;
    private final Reader reader;

    public StatusRequest(Handler handler, int okWhat, int failWhat, Reader reader) {
        this.mHandler = handler;
        this.okWhat = okWhat;
        this.failWhat = failWhat;
        this.reader = reader;
    }

    /**
     * Signs map for url and posts it.
     */
    public static void post(String url, Map<String, String> map, Handler handler, int okWhat, int failWhat, Reader reader) {
        // Each call builds its own one-shot instance, so calls share no state.
        new StatusRequest(handler, okWhat, failWhat, reader).post(url, map);
    }

    public void post(final String url, Map<String, String> map) {
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(RequestParamUtil.getRequestParamString(url, map)));
        } catch (UnsupportedEncodingException e) {
            params = null;
        }
        // An empty url or a failed encoding reports failWhat at once, without any network call.
        if (TextUtils.isEmpty(url) || params == null) {
            CTLog.e(TAG, "fun#post url is null add params is null");
            noticeResult(failWhat, "参数异常");
            return;
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // A reply that is not JSON throws a JSONException and ends as the parse-error
                    // failure.
                    JSONObject json = new JSONObject(RequestUtil.getResponse(url, responseInfo));
                    // status wins over code when both are present. For example,
                    // {"status":0,"code":200} fails, while {"code":1} succeeds. A reply with
                    // neither reads as 0 and fails.
                    int status = json.has("status") ? json.optInt("status") : json.optInt("code");
                    if (status == 200 || status == 1) {
                        noticeResult(okWhat, reader.read(json));
                    } else {
                        // The message is taken from return_msg, then message, then the error-code
                        // table for the status.
                        String msg = json.optString("return_msg", json.optString("message"));
                        noticeResult(failWhat, TextUtils.isEmpty(msg) ? CTErrorCodeUtils.getErrorMsg(status) : msg);
                    }
                } catch (JSONException e) {
                    CTLog.e(TAG, "msg:" + e);
                    noticeResult(failWhat, "解析数据异常");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                CTLog.e(TAG, "onFailure" + msg);
                // For example, exception code 500 with msg "x" gives "500 - x".
                noticeResult(failWhat, error.getExceptionCode() + " - " + msg);
            }
        });
    }

    private void noticeResult(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        // With no handler, the result is dropped without any notice.
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }
}
