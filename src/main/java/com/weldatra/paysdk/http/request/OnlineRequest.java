/*
 * Sends form parameters to a URL by POST in the background and only passes the reply to
 * RequestUtil.getResponse, discarding its return value. No handler is involved, so nothing about
 * the result reaches the caller.
 */
package com.weldatra.paysdk.http.request;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.utils.CTLog;

public class OnlineRequest {
	private static final String TAG = "OnlineRequest";
	HttpUtils http = new HttpUtils();

	public void post(final String url, RequestParams params) {
		// An empty URL or null params is only logged, and no request is sent.
		if (TextUtils.isEmpty(url) || params == null) {
			CTLog.e("OnlineRequest", "fun#post url is null add params is null");
			return;
		}
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				RequestUtil.getResponse(url, result);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});

	}

}
