/*
 * Fetches shared configuration with a POST and hands the server's data object to the caller's
 * Handler. post checks its inputs and sends through a default HttpUtils created with the instance.
 * Its callback parses the body: code 200 yields what 120 with obj set to the data JSONObject,
 * which can be null. Any other outcome yields 121 with a text message. noticeResult takes an
 * Object so that it can carry either the JSONObject or a String.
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
 * 公共配置请求
 */

public class CommenParamsRequest {
    private final static String TAG = "CommenParamsRequest";

    Handler mHandler;
    HttpUtils http = new HttpUtils();

    public CommenParamsRequest(Handler handler) {
        if (handler != null)
            this.mHandler = handler;
    }

    public void post(final String url, RequestParams addParam) {
        if (TextUtils.isEmpty(url) || addParam == null) {
            CTLog.e(TAG, "fun#post url is null add params is null");
            // A missing url or params reports 121 with text meaning the parameters are empty, and
            // no request is sent.
            noticeResult(121, "参数为空");
            return;
        }

        http.send(HttpRequest.HttpMethod.POST, url, addParam, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultStrInfo = RequestUtil.getResponse(url, responseInfo);
                try {
                    JSONObject json = new JSONObject(resultStrInfo);
                    // getInt throws JSONException when code is absent or not a number, so such a
                    // body is reported as a parse error rather than through the server-error
                    // branch.
                    int errorCode = json.getInt("code");
                    if (errorCode == 200) {
                        // optJSONObject gives null when data is missing or not an object.
                        noticeResult(120, json.optJSONObject("data"));
                    } else {
                        String msg = "";
                        // This check uses the SDK's own TextUtils, not the android.text.TextUtils
                        // used for the url check.
                        if (!com.weldatra.paysdk.utils.TextUtils.isEmpty(json.optString("message"))) {
                            msg = json.optString("message");
                        } else {
                            msg = CTErrorCodeUtils.getErrorMsg(errorCode);
                        }

                        CTLog.e(TAG, "message:" + msg);
                        noticeResult(121, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures report a fixed text meaning a data-parsing error.
                    noticeResult(121, "解析数据异常");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                CTLog.e(TAG, "onFailure:" + msg);
                CTLog.e(TAG, "onFailure:" + error.getExceptionCode() + error.getStackTrace() + error.getMessage());
                // Network failures report the exception code and library message joined by " - ".
                noticeResult(121, error.getExceptionCode() + " - " + msg);
            }
        });
    }

    /**
     * 通知结果
     *
     * @param what
     * @param obj
     */
    private void noticeResult(int what, Object obj) {
        // obj is untyped, so the receiver must check what (120 or 121) before casting it to a
        // JSONObject or a String.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        if (mHandler != null)
            mHandler.sendMessage(msg);
    }

}
