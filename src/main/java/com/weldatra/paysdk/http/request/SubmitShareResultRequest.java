/*
 * Submits a share result by POST and reports to a Handler: code 18 carries the integer share_id
 * from the reply's data, and code 19 carries an error text. post validates its input and sends the
 * request, and the callback parses the reply with strict getters. noticeResult accepts any Object,
 * so obj is an Integer on success and a String otherwise.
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

public class SubmitShareResultRequest {
	private static final String TAG = "SubmitShareResultRequest";
	HttpUtils http = new HttpUtils();
	Handler mHandler;

	public SubmitShareResultRequest(Handler handler) {
		if (null != handler) {
			mHandler = handler;
		}
	}

	public void post(final String url, RequestParams params) {
		if (TextUtils.isEmpty(url) || params == null) {
			CTLog.e("SubmitShareResultRequest", "fun#post url is null add params is null");
			// Null or empty input is reported synchronously with code 19.
			noticeResult(19, "参数为空");
			return;
		}
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String response = RequestUtil.getResponse(url, result);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// getInt throws when "code" is missing or not numeric, which goes to the
					// JSONException branch instead of being read as 0.
					int status = jsonObject.getInt("code");
					// Both 200 and 1 count as success; for example code 500 with no "message"
					// reports the text CTErrorCodeUtils gives for 500.
					if (status != 200 && status != 1) {
						String msg = "";
						// This reply carries its text under "message" and is checked with the
						// SDK's own TextUtils, not android.text.TextUtils.
						if (!com.weldatra.paysdk.utils.TextUtils.isEmpty(jsonObject.optString("message"))) {
							msg = jsonObject.optString("message");
						} else {
							msg = CTErrorCodeUtils.getErrorMsg(status);
						}
						CTLog.e(TAG, "msg:" + msg);
						noticeResult(19, msg);
					} else {
						JSONObject rsData = jsonObject.getJSONObject("data");
						// A missing data object or share_id throws JSONException here, so a
						// success code can still end as 19.
						noticeResult(18, rsData.getInt("share_id"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					noticeResult(19, "解析数据异常");
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				CTLog.e("SubmitShareResultRequest",  "onFailure:" + msg);
				CTLog.e("SubmitShareResultRequest",  "onFailure:" + error.getExceptionCode() + error.getStackTrace() + error.getMessage());
				noticeResult(19, (error.getExceptionCode() + " - " + msg));
			}
		});

	}

	/**
	 * 通知分享结果
	 * 
	 * @param notice
	 *            : 通知码
	 * @param msg
	 *            : 结果信息
	 */
	private void noticeResult(int notice, Object msg) {
		// obj holds whatever was passed, an Integer share_id for code 18 or a String for code 19.
		Message msgMessage = new Message();
		msgMessage.what = notice;
		msgMessage.obj = msg;
		if (null != mHandler) {
			mHandler.sendMessage(msgMessage);
		}
	}
}
