/*
 * Fetches anti-addiction settings by POST and delivers them to the caller's Handler as a
 * NewAntiaddicationEntity holding login, pay and message parts. post creates a new HttpUtils on
 * each call and validates its inputs. On code 200 it reads the login, pay and message blocks under
 * data into the three part objects, then posts what 118 with the assembled entity. Any other
 * outcome, including missing inputs, posts 119 with a text or an empty string. noticeResult
 * carries an Object so that one path serves both the entity and error text.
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
import com.weldatra.paysdk.entity.LoginAntiaddiction;
import com.weldatra.paysdk.entity.MessageAntiaddication;
import com.weldatra.paysdk.entity.NewAntiaddicationEntity;
import com.weldatra.paysdk.entity.PayAntiaddiction;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.utils.CTErrorCodeUtils;
import com.weldatra.paysdk.utils.CTLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAntiaddicationRequest {
    private final static String TAG = "NewAntiaddicationRequest";
    /**
     * Replaced by a new client on every post call, so no client state carries over between
     * requests.
     */
    private HttpUtils http;
    private Handler mHandler;

    public NewAntiaddicationRequest() {
    }

    /**
     * This constructor stores the Handler only; the HTTP client is built in post.
     */
    public NewAntiaddicationRequest(Handler handler) {
        if (handler != null)
            this.mHandler = handler;
    }

    public void post(final String url, RequestParams addParam) {
        // The client is built before the input check, so it exists whichever constructor made the
        // instance.
        http = new HttpUtils();
        if (TextUtils.isEmpty(url) || addParam == null) {
            CTLog.e(TAG, "fun#post url is null add params is null");
            // Missing url or params report 119 with text meaning a parameter error, and nothing is
            // sent.
            noticeResult(119, "参数异常");
            return;
        }
        http.send(HttpRequest.HttpMethod.POST, url, addParam, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultStrInfo = RequestUtil.getResponse(url, responseInfo);
                try {
                    JSONObject json = new JSONObject(resultStrInfo);
                    // optInt gives 0 for a missing or non-numeric code, which takes the failure
                    // branch.
                    int errorCode = json.optInt("code");
                    if (errorCode == 200) {
                        // The entity and its three parts are created fresh for each response, so a
                        // caller that keeps an earlier result is not affected by later ones.
                        NewAntiaddicationEntity newAntiaddicationEntity = new NewAntiaddicationEntity();
                        LoginAntiaddiction login = null;
                        PayAntiaddiction pay = null;
                        MessageAntiaddication message = null;
                        login = new LoginAntiaddiction();
                        pay = new PayAntiaddiction();
                        message = new MessageAntiaddication();
                        // If "data", "login", "pay" or "message" is missing, optJSONObject returns
                        // null and the next call throws NullPointerException, which is reported
                        // below as 119.
                        login.setIs_open(json.optJSONObject("data").optJSONObject("login").optInt("is_open"));
                        // Inside a present block, the numeric fields use optInt, so a missing key
                        // becomes 0 instead of raising an error.
                        login.setIs_real(json.optJSONObject("data").optJSONObject("login").optInt("is_real"));
                        login.setAge(json.optJSONObject("data").optJSONObject("login").optInt("age"));
                        login.setOnline_time(json.optJSONObject("data").optJSONObject("login").optInt("online_time"));
                        login.setSurplus_time(json.optJSONObject("data").optJSONObject("login").optInt("surplus_time"));
                        login.setRegister_type(json.optJSONObject("data").optJSONObject("login").optInt("register_type"));
                        login.setMes_type(json.optJSONObject("data").optJSONObject("login").optInt("mes_type"));
                        login.setIs_bind_phone(json.optJSONObject("data").optJSONObject("login").optInt("is_bind_phone"));
                        // Amounts are read as ints; optInt truncates a fractional JSON number,
                        // e.g. 12.5 becomes 12.
                        pay.setIs_open(json.optJSONObject("data").optJSONObject("pay").optInt("is_open"));
                        pay.setPay_amount(json.optJSONObject("data").optJSONObject("pay").optInt("pay_amount"));
                        pay.setSurplus_pay_amount(json.optJSONObject("data").optJSONObject("pay").optInt("surplus_pay_amount"));
                        // The JSON key one_max_pay_amount is stored through setOn_max_pay_amount;
                        // the key and setter names differ.
                        pay.setOn_max_pay_amount(json.optJSONObject("data").optJSONObject("pay").optInt("one_max_pay_amount"));
                        pay.setMax_pay_amount(json.optJSONObject("data").optJSONObject("pay").optInt("max_pay_amount"));
                        // Message texts use optString, so a missing key gives an empty string
                        // rather than null.
                        message.setDown(json.optJSONObject("data").optJSONObject("message").optString("down"));
                        message.setOver(json.optJSONObject("data").optJSONObject("message").optString("over"));
                        message.setTime(json.optJSONObject("data").optJSONObject("message").optString("time"));
                        message.setYibai(json.optJSONObject("data").optJSONObject("message").optString("yibai"));
                        message.setSibai(json.optJSONObject("data").optJSONObject("message").optString("sibai"));
                        message.setEnd(json.optJSONObject("data").optJSONObject("message").optString("end"));
                        message.setWushi(json.optJSONObject("data").optJSONObject("message").optString("wushi"));
                        message.setLiangbai(json.optJSONObject("data").optJSONObject("message").optString("liangbai"));
                        // The parts are attached only after every field has been read, so the
                        // Handler never receives a half-filled entity.
                        newAntiaddicationEntity.setLogin(login);
                        newAntiaddicationEntity.setPay(pay);
                        newAntiaddicationEntity.setMessage(message);
                        noticeResult(118, newAntiaddicationEntity);
                    } else {
                        String msg = "";
                        // The error text comes from message here, not from return_msg as in the
                        // status-based requests.
                        if (!TextUtils.isEmpty(json.optString("message"))) {
                            msg = json.optString("message");
                        } else {
                            msg = CTErrorCodeUtils.getErrorMsg(errorCode);
                        }
                        noticeResult(119, msg);
                    }
                } catch (JSONException | NullPointerException e) {
                    CTLog.e(TAG, "msg:" + e.toString());
                    // A body that is not JSON, or lacks one of the blocks, reports 119 with an
                    // empty message.
                    noticeResult(119, "");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                CTLog.e(TAG, "onFailure---错误状态吗:" + error.getExceptionCode() + " - " + error.getLocalizedMessage() + " - " + msg);
                // The text joins the exception code and the library message, e.g. "500 - " plus
                // the message.
                noticeResult(119, error.getExceptionCode() + " - " + msg);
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
        // obj is either the entity (118) or a String (119); the receiver must check what before
        // casting.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        if (mHandler != null)
            mHandler.sendMessage(msg);
    }

}
