/*
 * Sends a phone-binding POST and reports the outcome to the caller's Handler as a Message: what
 * 112 on success, and 113 for a server error, a bad body or a network failure. When the url or
 * params are missing it reports 52 without sending. The Handler constructor builds the HttpUtils
 * client with a 30000 argument and stores the Handler. post sends asynchronously and its callback
 * parses the body before deciding. Every branch ends in noticeResult.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号请求
 */

public class BindPhoneRequest {
    private final static String TAG = "BindPhoneRequest";
    private HttpUtils http;
    /**
     * Receives every result Message; when it is null, results are dropped without notice.
     */
    private Handler mHandler;

    public BindPhoneRequest() {
    }

    public BindPhoneRequest(Handler handler) {
        http = new HttpUtils(30000);
        if (handler != null)
            this.mHandler = handler;
    }

    public void post(final String url, RequestParams addParam) {
        if (TextUtils.isEmpty(url) || addParam == null) {
            CTLog.e(TAG, "fun#post url is null add params is null");
            noticeResult(52, "参数异常");
            return;
        }
        http.send(HttpRequest.HttpMethod.POST, url, addParam, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // RequestUtil.getResponse turns the raw response into the JSON text parsed below.
                String resultStrInfo = RequestUtil.getResponse(url, responseInfo);
                try {
                    JSONObject json = new JSONObject(resultStrInfo);
                    // optInt returns 0 when status is absent or not numeric, so such a body takes
                    // the failure branch.
                    int errorCode = json.optInt("status");
                    // Both 200 and 1 count as success; e.g. {"status":1} posts what 112 with an
                    // empty string.
                    if (errorCode == 200 || errorCode == 1) {
                        noticeResult(112, "");
                    } else {
                        String msg = "";
                        // A non-empty return_msg from the server wins; otherwise CTErrorCodeUtils
                        // maps the code to text, e.g. status 0 when the field is missing.
                        if (!TextUtils.isEmpty(json.optString("return_msg"))) {
                            msg = json.optString("return_msg");
                        } else {
                            msg = CTErrorCodeUtils.getErrorMsg(errorCode);
                        }

                        CTLog.e(TAG, "msg:" + msg);
                        noticeResult(113, msg);
                    }
                } catch (JSONException e) {
                    CTLog.e(TAG, "msg:" + e.toString());
                    // A body that is not JSON reports 113 with an empty message.
                    noticeResult(113, "");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                CTLog.e(TAG, "onFailure" + msg);
                CTLog.e(TAG, "onFailure---错误状态吗:" + error.getExceptionCode() + error.getLocalizedMessage());
                // The text joins the exception code and the library message, e.g. "500 - "
                // followed by the message.
                noticeResult(113, error.getExceptionCode() + " - " + msg);
            }
        });
    }

    /**
     * 通知结果
     *
     * @param what
     * @param str
     */
    private void noticeResult(int what, String str) {
        // sendMessage queues the result on the Handler's Looper, so the caller handles it on that
        // thread rather than in this callback.
        Message msg = new Message();
        msg.what = what;
        msg.obj = str;
        if (mHandler != null)
            mHandler.sendMessage(msg);
    }

}
