/*
 * Fetches a question list by POST and delivers it to a Handler: code 55 carries a QuestionEntity
 * holding the total and the entries, and code 56 carries an error text. post sends the request,
 * and its callback parses the reply with getQuestionList or maps the failure to a text.
 * noticeResult is the one place that builds the Message and sends it.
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
import com.weldatra.paysdk.entity.QuestionEntity;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.utils.CTErrorCodeUtils;
import com.weldatra.paysdk.utils.CTLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListRequest {
	private static final String TAG = "QuestionListRequest";
	HttpUtils http = new HttpUtils();
	Handler mHandler;

	/**
	 * If handler is null, mHandler stays null and results are silently dropped.
	 */
	public QuestionListRequest(Handler handler) {
		if (null != handler) {
			mHandler = handler;
		}
	}

	public void post(final String url, RequestParams params) {
		if (TextUtils.isEmpty(url) || params == null) {
			CTLog.e(TAG, "fun#post url is null");
            // Invalid input fails immediately with code 56, without any network call.
            noticeResult(56 , null , "参数异常");
			return;
		}
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String response = RequestUtil.getResponse(url, result);
				QuestionEntity entity = new QuestionEntity();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// This endpoint's status lives under "status", and only 200 is success; a
					// missing status reads as 0 and fails.
					int code = jsonObject.optInt("status");
					if (code == 200) {
						// total_num falls back to "*" when absent. If "data" itself is absent,
						// this chained call throws, and the generic catch below reports the
						// parse-error text with code 56.
						entity.setTotal(jsonObject.optJSONObject("data").optString("total_num" , "*"));
						entity.setQuestionEntityList(getQuestionList(jsonObject.optJSONObject("data")));
						noticeResult(55, entity , "");
					} else {
						String msg = "";
						// The server's return_msg takes priority; otherwise CTErrorCodeUtils
						// supplies a text for the status value.
						if (!TextUtils.isEmpty(jsonObject.optString("return_msg"))) {
							msg = jsonObject.optString("return_msg");
						} else {
							msg = CTErrorCodeUtils.getErrorMsg(code);
						}
						CTLog.e(TAG, "msg:" + msg);
						noticeResult(56, null , msg);
					}
				} catch (JSONException e) {
					noticeResult(56, null, "解析数据异常");
					CTLog.e(TAG, "fun#post  JSONException:" + e);
				} catch (Exception e) {
					noticeResult(56, null, "解析数据异常");
					CTLog.e(TAG, "fun#数据解析异常 = " + e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				CTLog.e(TAG, "fun#onFailure error = " + error.getExceptionCode());
				CTLog.e(TAG, "onFailure" + msg);
				noticeResult(56 , null , (error.getExceptionCode() + " - " + msg));
			}
		});

	}

	/**
	 * Maps each element of the inner "data" array to id, name and content, with optString giving
	 * "" for absent keys. For {"total_num":"3","data":[]} the result is an empty list, not null. A
	 * missing array discards everything and returns null.
	 */
	private List<QuestionEntity> getQuestionList(JSONObject data) {
		if (null == data) {
			return null;
		}
		List<QuestionEntity> questionEntityList = new ArrayList<QuestionEntity>();
		try {
			JSONArray array = data.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				QuestionEntity entity = new QuestionEntity();
				JSONObject obj = array.getJSONObject(i);
				entity.setId(obj.optString("id"));
				entity.setName(obj.optString("title"));
				entity.setContent(obj.optString("content"));
				questionEntityList.add(entity);
			}
		} catch (JSONException e) {
			CTLog.e(TAG, "fun#getQuestionList  JSONException:" + e);
			questionEntityList = null;
		}

		return questionEntityList;
	}

	/**
	 * 通知结果到Handler
	 * 
	 * @param notice
	 *            : 通知码
	 */
	private void noticeResult(int notice, QuestionEntity entity, String msg) {
		Message msgMessage = new Message();
		msgMessage.what = notice;
		// Code 55 sends the entity, and every other code sends msg as obj.
		if (55 == notice) {
			msgMessage.obj = entity;
		} else {
			msgMessage.obj = msg;
		}
		if (null != mHandler) {
			mHandler.sendMessage(msgMessage);
		}
	}

}
