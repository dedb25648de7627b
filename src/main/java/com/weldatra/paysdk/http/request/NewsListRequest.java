/*
 * Posts form parameters to a URL, turns the JSON reply into a GiftEntity holding a list of
 * entries, and reports the outcome to the caller's Handler as a Message. post validates its input
 * and sends asynchronously, and its callback either parses the reply through getNewsList or maps
 * the failure. noticeResult builds and dispatches every Message: code 65 carries the entity and
 * code 66 carries an error text.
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
import com.weldatra.paysdk.entity.GiftEntity;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.utils.CTErrorCodeUtils;
import com.weldatra.paysdk.utils.CTLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListRequest {
	private static final String TAG = "NewsListRequest";
	HttpUtils http = new HttpUtils();
	Handler mHandler;

	/**
	 * A null handler leaves mHandler null, so each result is built and then dropped.
	 */
	public NewsListRequest(Handler handler) {
		if (null != handler) {
			mHandler = handler;
		}
	}

	public void post(final String url, RequestParams params) {
		if (TextUtils.isEmpty(url) || params == null) {
			CTLog.e("NewsListRequest", "fun#post url is null");
            // Bad input is reported synchronously through the same failure code 66 used for server
            // and network errors, before any request is sent.
            noticeResult(66 , null , "参数异常");
			return;
		}
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String response = RequestUtil.getResponse(url, result);
				GiftEntity entity = new GiftEntity();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// optInt yields 0 when "code" is missing or not numeric, so such a reply takes
					// the failure branch; 200 and 1 both count as success.
					int code = jsonObject.optInt("code");
					if (code != 200 && code != 1) {
						String msg = "";
						// A non-empty return_msg wins; otherwise the code is mapped to a text, so
						// a reply with neither field reports the text for code 0.
						if (!TextUtils.isEmpty(jsonObject.optString("return_msg"))) {
							msg = jsonObject.optString("return_msg");
						} else {
							msg = CTErrorCodeUtils.getErrorMsg(code);
						}
						CTLog.e(TAG, "msg:" + msg);
						noticeResult(66, null , msg);
					} else {
						// With no "data" object, getNewsList gets null and code 65 is still sent,
						// carrying an entity whose list is null.
						entity.setGiftEntityList(getNewsList(jsonObject.optJSONObject("data")));
						noticeResult(65, entity , "");
					}
				} catch (JSONException e) {
					noticeResult(66, null, "解析数据异常");
					CTLog.e(TAG, "fun#post  JSONException:" + e);
				} catch (Exception e) {
					noticeResult(66, null, "解析数据异常");
					CTLog.e(TAG, "fun#数据解析异常 = " + e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				CTLog.e(TAG, "fun#onFailure error = " + error.getExceptionCode());
				CTLog.e(TAG, "onFailure" + msg);
				noticeResult(66 , null , (error.getExceptionCode() + " - " + msg));
			}
		});

	}

	/**
	 * Reads the array under the inner "data" key; a missing array or a non-object element throws,
	 * and the whole list becomes null. For {"data":[{"id":"7","title":"A"}]} one entity results
	 * with id "7", name "A", key "" and start time 0, the opt getters' defaults.
	 */
	private List<GiftEntity> getNewsList(JSONObject data) {
		if (null == data) {
			return null;
		}
		List<GiftEntity> giftEntityList = new ArrayList<GiftEntity>();
		try {
			JSONArray array = data.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				GiftEntity entity = new GiftEntity();
				JSONObject obj = array.getJSONObject(i);
				entity.setGift_id(obj.optString("id"));
				entity.setGift_name(obj.optString("title"));
				entity.setGift_key(obj.optString("category_id"));
				entity.setGift_start_time(obj.optLong("create_time"));
				giftEntityList.add(entity);
			}
		} catch (JSONException e) {
			CTLog.e(TAG, "fun#getNewsList  JSONException:" + e);
			giftEntityList = null;
		}

		return giftEntityList;
	}

	/**
	 * 通知结果到Handler
	 * 
	 * @param notice
	 *            : 通知码
	 */
	private void noticeResult(int notice, GiftEntity entity, String msg) {
		Message msgMessage = new Message();
		msgMessage.what = notice;
		// Only the success code puts the entity in obj; any other code sends the text instead.
		if (65 == notice) {
			msgMessage.obj = entity;
		} else {
			msgMessage.obj = msg;
		}
		if (null != mHandler) {
			mHandler.sendMessage(msgMessage);
		}
	}

}
