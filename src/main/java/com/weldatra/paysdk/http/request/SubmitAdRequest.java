/*
 * Sends form parameters to a URL by POST as a background submission with no caller notification. A
 * reply is passed to RequestUtil.getResponse and its value ignored, and a failure is only logged.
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

public class SubmitAdRequest {
	private static final String TAG = "SubmitAdRequest";
	HttpUtils http = new HttpUtils();

	public void post(final String url, RequestParams params) {
		// Invalid input is logged and the request is skipped; callers get no signal either way.
		if (TextUtils.isEmpty(url) || params == null) {
			CTLog.e("SubmitAdRequest", "fun#post url is null add params is null");
			return;
		}
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				RequestUtil.getResponse(url, result);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The failure message and the exception code are written to the log.
				CTLog.e("SubmitAdRequest",  "onFailure:" + msg);
				CTLog.e("SubmitAdRequest",  "onFailure:" + error.getExceptionCode() + error.getStackTrace() + error.getMessage());
			}
		});

	}

}
