/*
 * Asks the server for a code by POST and reports it to a Handler as a String. Code 20 carries the
 * value of data.cdk, and code 21 carries an error text. post validates the input, disables caching
 * for the request and parses the reply in the callback; noticeResult sends each Message.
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

public class ReceiveGiftRequest {
	private static final String TAG = "ReceiveGiftRequest";
	HttpUtils http = new HttpUtils();
	Handler mHandler;

	/**
	 * A null handler leaves mHandler unset, and every later notice is then skipped.
	 */
	public ReceiveGiftRequest(Handler handler) {
		if (null != handler) {
			mHandler = handler;
		}
	}

	public void post(final String url, RequestParams params) {
		if (TextUtils.isEmpty(url) || params == null) {
			CTLog.e(TAG, "fun#post url is null");
			// Missing URL or params fails at once with code 21.
			noticeResult(21, "参数异常");
			return;
		}
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String response = RequestUtil.getResponse(url, result);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Only status 200 succeeds; optInt turns a missing status into 0, which fails.
					int code = jsonObject.optInt("status");
					if (code == 200) {
						// optString gives "" when "cdk" is absent, so success can carry an empty
						// string. A missing "data" object makes this call throw, and the generic
						// catch reports the parse-error text.
						noticeResult(20, jsonObject.optJSONObject("data").optString("cdk"));
					} else {
						String msg = "";
						// The server's return_msg is used when present; otherwise the status is
						// mapped to a text.
						if (!TextUtils.isEmpty(jsonObject.optString("return_msg"))) {
							msg = jsonObject.optString("return_msg");
						} else {
							msg = CTErrorCodeUtils.getErrorMsg(code);
						}
						CTLog.e(TAG, "msg:" + msg);
						noticeResult(21, msg);
					}
				} catch (JSONException e) {
					noticeResult(21, "解析数据异常");
					CTLog.e(TAG, "fun#post  JSONException:" + e);
				} catch (Exception e) {
					noticeResult(21, "解析数据异常");
					CTLog.e(TAG, "fun#数据解析异常 = " + e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				CTLog.e(TAG, "fun#onFailure error = " + error.getExceptionCode());
				CTLog.e(TAG, "onFailure" + msg);
				noticeResult(21, (error.getExceptionCode() + " - " + msg));
			}
		});

	}

	/**
	 * 通知结果到Handler
	 * 
	 * @param notice
	 *            : 通知码
	 */
	private void noticeResult(int notice, String msg) {
		// Every outcome is a String in obj, so the receiver distinguishes results only by what.
		Message msgMessage = new Message();
		msgMessage.what = notice;
		msgMessage.obj = msg;
		if (null != mHandler) {
			mHandler.sendMessage(msgMessage);
		}
	}

}
