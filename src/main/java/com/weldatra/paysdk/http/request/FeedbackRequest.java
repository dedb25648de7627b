/*
 * Posts user feedback and reports to the caller's Handler: what 130 on success, 131 for anything
 * else, including missing url or params. The Handler constructor creates a 30000-argument
 * HttpUtils and stores the Handler. post sends, parses the body in the callback and routes each
 * outcome through noticeResult.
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

public class FeedbackRequest {

    private final static String TAG = "FeedbackRequest";
    private HttpUtils http;
    /**
     * Receives every result; when it is null, results are dropped.
     */
    private Handler mHandler;

    public FeedbackRequest() {
    }

    public FeedbackRequest(Handler handler) {
        http = new HttpUtils(30000);
        if (handler != null)
            this.mHandler = handler;
    }

    public void post(final String url, RequestParams addParam) {
        if (TextUtils.isEmpty(url) || addParam == null) {
            CTLog.e(TAG, "fun#post url is null add params is null");
            noticeResult(131, "参数异常");
            return;
        }
        http.send(HttpRequest.HttpMethod.POST, url, addParam, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultStrInfo = RequestUtil.getResponse(url, responseInfo);
                try {
                    JSONObject json = new JSONObject(resultStrInfo);
                    int errorCode = json.optInt("status");
                    // Only 200 is success here; a status of 1 takes the failure branch, unlike the
                    // phone-binding request.
                    if (errorCode == 200) {
                        noticeResult(130, "");
                    } else {
                        String msg = "";
                        // A non-empty return_msg is preferred; otherwise the status, 0 when it is
                        // missing, is mapped to text.
                        if (!TextUtils.isEmpty(json.optString("return_msg"))) {
                            msg = json.optString("return_msg");
                        } else {
                            msg = CTErrorCodeUtils.getErrorMsg(errorCode);
                        }

                        CTLog.e(TAG, "msg:" + msg);
                        noticeResult(131, msg);
                    }
                } catch (JSONException e) {
                    CTLog.e(TAG, "msg:" + e.toString());
                    // The JSONException message itself becomes the text passed to the caller.
                    noticeResult(131, e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                CTLog.e(TAG, "onFailure---错误状态吗:" + error.getExceptionCode() + error.getLocalizedMessage());
                // The text joins the exception code and the library message, e.g. "500 - " plus
                // the message.
                noticeResult(131, error.getExceptionCode() + " - " + msg);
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
        // sendMessage delivers the result on the Handler's thread, not on the callback's.
        Message msg = new Message();
        msg.what = what;
        msg.obj = str;
        if (mHandler != null)
            mHandler.sendMessage(msg);
    }
}
