/*
 * Posts role information and reports the outcome to a Handler as a String: code 116 on success and
 * 117 on failure. post checks its input and sends asynchronously, and its callback resolves a
 * message text before it decides the outcome. noticeResult delivers each Message.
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

public class UpdateRoleInfoRequest {
	private static final String TAG = "UpdateRoleInfoRequest";
	HttpUtils http = new HttpUtils();
	Handler mHandler;

	/**
	 * With a null handler no notice is ever delivered.
	 */
	public UpdateRoleInfoRequest(Handler handler) {
		if (null != handler) {
			mHandler = handler;
		}
	}

	public void post(final String url, RequestParams params) {
		if (TextUtils.isEmpty(url) || params == null) {
			CTLog.e(TAG, "fun#post url is null add params is null");
			// Bad input produces code 117 before any request.
			noticeResult(117, "参数异常");
			return;
		}
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String response = RequestUtil.getResponse(url, result);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A missing "code" reads as 0 and ends in the failure notice.
					int code = jsonObject.optInt("code");
					String msg = "";
					// The text is resolved before the status check, so a success also carries the
					// server's "message" or the mapped text for code 200.
					if (!TextUtils.isEmpty(jsonObject.optString("message"))) {
						msg = jsonObject.optString("message");
					} else {
						msg = CTErrorCodeUtils.getErrorMsg(code);
					}
					// Only 200 succeeds here; unlike some other endpoints, 1 is treated as
					// failure.
					if (code == 200) {
						noticeResult(116, msg);
					} else {
						noticeResult(117, msg);
					}
				} catch (JSONException e) {
					CTLog.e(TAG, "onFailure" + e.getMessage());
					noticeResult(117, "解析数据异常");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				CTLog.e(TAG, "onFailure" + msg);
				// The failure text joins the exception code and message, for example an exception
				// code of 404 with message "Not Found" gives "404 - Not Found".
				noticeResult(117, (error.getExceptionCode() + " - " + msg));
			}
		});

	}

	/**
	 * 通知更新角色信息结果
	 * 
	 * @param notice
	 *            : 通知码
	 * @param msg
	 *            : 结果信息
	 */
	private void noticeResult(int notice, Object msg) {
		Message msgMessage = new Message();
		msgMessage.what = notice;
		msgMessage.obj = msg;
		if (null != mHandler) {
			mHandler.sendMessage(msgMessage);
		}
	}

}
