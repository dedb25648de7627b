/*
 * Posts a user activation request with a 30-second timeout and reports to a Handler: what 128
 * carries the parsed JSONObject when status is 200, and what 129 carries an error string
 * otherwise. post checks its inputs and sends, the callback sorts the reply, and noticeResult
 * delivers the message.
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
import com.weldatra.paysdk.utils.CTLog;

import org.json.JSONObject;

/**
 * 用户激活请求
 */

public class UserActivationRequest {

    private static final String TAG = "UserActivationRequest";

    Handler mHandler;



    /**
     * The int argument sets the xUtils connection timeout in milliseconds, here 30000.
     */
    private HttpUtils http = new HttpUtils(30000);

    public UserActivationRequest(Handler handler){
        if (handler != null){
            mHandler = handler;
        }
    }

    public void post(final String url, RequestParams params){
        // Missing input only logs and returns; the handler receives no message at all.
        if (TextUtils.isEmpty(url) || params == null){
            CTLog.e(TAG,"fun#post url is null add params is null");
            return;
        }

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String response = RequestUtil.getResponse(url,responseInfo);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("status");
                    // Any status other than 200 reports 129 with the server's return_msg.
                    if(status == 200){
                        // Success hands over the whole JSONObject, not a model object.
                        noticeResult(128, jsonObject);
                    } else {
                        noticeResult(129, jsonObject.optString("return_msg"));
                    }
                } catch (Exception e) {
                    // Unparseable replies report 129 with the exception message, which can be
                    // null.
                    noticeResult(129, e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                CTLog.e(TAG,"msg:user activation onFailure： " + e.getExceptionCode() + " / " + msg);

                // Network failures report 129 as "code - msg".
                noticeResult(129, e.getExceptionCode()+" - "+msg);
            }
        });
    }

    /**
     * Messages are dropped when no handler was given.
     */
    private void noticeResult(int what,Object obj){
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        if(mHandler != null){
            mHandler.sendMessage(msg);
        }
    }
}
