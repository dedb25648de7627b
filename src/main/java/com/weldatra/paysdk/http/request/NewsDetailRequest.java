/*
 * Fetches the detail of a news item by GET, with the cache expiry set to 0, and passes the data
 * field as a String to the caller's Handler. On code 200 or 1 it posts what 132 with that string.
 * Every other outcome posts 133 with a text message, including missing url or params. noticeResult
 * chooses obj by the what code, so callers get the detail only for 132.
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

public class NewsDetailRequest {
	private final static String TAG = "NewsDetailRequest";
	Handler mHandler;
	HttpUtils http = new HttpUtils();

	public NewsDetailRequest(Handler handler) {
		if (handler != null)
			this.mHandler = handler;
	}

	public void get(final String url, RequestParams addParam) {
		if (TextUtils.isEmpty(url) || addParam == null) {
			CTLog.e(TAG, "fun#post url is null");
			noticeResult(133, null, "参数异常");
			return;
		}

		// An expiry of 0 keeps a cached response from being returned, so each call fetches the
		// current detail.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, addParam, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String resultStrInfo = RequestUtil.getResponse(url, responseInfo);
				try {
					JSONObject json = new JSONObject(resultStrInfo);
					// Success is judged by code, while error text is taken from return_msg; a
					// missing code reads as 0 and fails.
					int errorCode = json.optInt("code");
					if (errorCode == 200 || errorCode == 1) {
						// optString returns the data value as text, JSON text if it is an object,
						// and an empty string when it is absent.
						noticeResult(132, json.optString("data"), "");
					} else {
						String msg = "";
						if (!TextUtils.isEmpty(json.optString("return_msg"))) {
							msg = json.optString("return_msg");
						} else {
							msg = CTErrorCodeUtils.getErrorMsg(errorCode);
						}
						CTLog.e(TAG, "msg:" + msg);
						noticeResult(133, null, msg);
					}
				} catch (JSONException e) {
					noticeResult(133, null, "解析数据异常");
					CTLog.e(TAG, "fun#post  JSONException:" + e);
				} catch (Exception e) {
					noticeResult(133, null, "解析数据异常");
					CTLog.e(TAG, "fun#数据解析异常 = " + e);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				CTLog.e(TAG, "fun#onFailure error = " + error.getExceptionCode());
				CTLog.e(TAG, "onFailure" + msg);
				noticeResult(133, null, error.getExceptionCode() + " - " + msg);
			}
		});
	}

	/**
	 * 通知结果
	 *
	 * @param what
	 */
	private void noticeResult(int what, String newsDetail, String errMsg) {
		Message msg = new Message();
		msg.what = what;
		// e.g. noticeResult(133, null, msg) sends msg, while 132 sends the detail string.
		if (132 == what) {
			msg.obj = newsDetail;
		} else {
			msg.obj = errMsg;
		}

		if (mHandler != null)
			mHandler.sendMessage(msg);
	}
}
