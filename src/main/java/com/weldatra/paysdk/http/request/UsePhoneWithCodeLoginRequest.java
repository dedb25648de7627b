/*
 * Logs in with a phone number and code by POSTing through xUtils, then reports to an Android
 * Handler: what 1 carries a filled UserLogin and what 2 carries an error string. The constructor
 * stores the handler and normalizes the name and code. post checks its inputs and sends the
 * request, the callback parses the JSON reply, and noticeResult is the one place messages are
 * sent.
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
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.utils.CTErrorCodeUtils;
import com.weldatra.paysdk.utils.CTLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UsePhoneWithCodeLoginRequest {

    private static final String TAG = "UsePhoneWithCodeLoginRequest";

    /**
     * Optional receiver of results; when null, every outcome is dropped silently.
     */
    Handler mHandler;
    String mUserName;
    String mCode;

    HttpUtils http = new HttpUtils();

    /**
     * A null or empty name or code becomes "", so later use never sees null; a null handler leaves
     * mHandler null.
     */
    public UsePhoneWithCodeLoginRequest(Handler mHandler, String mUserName, String mCode){
        if(mHandler != null){
            this.mHandler = mHandler;
        }
        if(!TextUtils.isEmpty(mUserName)){
            this.mUserName = mUserName;
        }else{
            this.mUserName = "";
        }
        if(!TextUtils.isEmpty(mCode)){
            this.mCode = mCode;
        }else{
            this.mCode = "";
        }
    }

    public void post(final String url, RequestParams params){
        // Bad input is reported at once through the handler as what 2, before any network work.
        if(TextUtils.isEmpty(url) || params == null){
            CTLog.e(TAG, "fun#post url is null add params is null");
            noticeResult(2,"参数为空");
            return;
        }
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject;
                String response = RequestUtil.getResponse(url,responseInfo);
                UserLogin user = new UserLogin();
                user.setUserName(mUserName);
                // Password starts empty and is replaced only when the reply has a password key.
                user.setPassword("");
                try {
                    jsonObject = new JSONObject(response);
                    // optInt yields 0 when status is missing or not numeric, which falls into the
                    // error branch.
                    int status = jsonObject.optInt("status");
                    // Both 200 and 1 count as success; e.g. status 1 with user_id and token fills
                    // the UserLogin and sends what 1.
                    if(status == 200 || status == 1){
                        user.setLoginStatus("1");
                        user.setLoginMsg(jsonObject.optString("return_msg"));
                        user.setAccountUserId(jsonObject.optString("user_id"));
                        user.setSign(jsonObject.optString("sign"));
                        user.setTimeStamp(jsonObject.optString("timeStamp"));
                        user.setToken(jsonObject.optString("token"));
                        // is_uc defaults to "0" when absent; the other string fields default to
                        // empty.
                        user.setIsUc(jsonObject.optString("is_uc","0"));
                        user.setIsBindPhone(jsonObject.optString("is_bind_phone"));
                        user.setIsBindIdcard(jsonObject.optString("is_bind_idcard"));
                        if (jsonObject.has("password")){
                            user.setPassword(jsonObject.optString("password"));
                        }
                        if (jsonObject.has("third_party")){
                            user.setThird_party(jsonObject.optInt("third_party"));
                        }
                        noticeResult(1,user);
                    }else{
                        String msg;
                        // The server's return_msg wins; e.g. status 0 with no return_msg uses
                        // CTErrorCodeUtils.getErrorMsg(0).
                        if(!TextUtils.isEmpty(jsonObject.optString("return_msg"))){
                            msg = jsonObject.optString("return_msg");
                        }else{
                            msg =  CTErrorCodeUtils.getErrorMsg(status);
                        }
                        CTLog.e(TAG,"msg:"+msg);
                        noticeResult(2, msg);
                    }
                } catch (JSONException e) {
                    noticeResult(2, "解析数据异常");

                }catch (Exception e){
                    noticeResult(2, "解析数据异常");
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                CTLog.e(TAG,"onFailure"+msg);
                CTLog.e(TAG,"onFailure"+e.getExceptionCode()+e.getStackTrace()+e.getMessage());
                // Network failures report what 2 as "code - msg" from the xUtils exception.
                noticeResult(2,e.getExceptionCode()+" - "+msg);
            }
        });
    }
    /**
     * Wraps what and obj in a new Message and sends it to the handler, if one is set.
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
