/*
 * Requests the list of game gift packs by POST and delivers it to the caller's Handler wrapped in
 * a GiftEntity. post sets the cache expiry to 0 for the request and sends it. On status 200 or 1
 * it calls getGamePackList to turn the data array into GiftEntity items and posts what 16 with the
 * wrapper. Every other outcome posts 17 with a text. noticeResult picks the Message payload by the
 * what code, so callers read a GiftEntity for 16 and a String for 17.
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

public class GameGiftListRequest {
	private final static String TAG = "GameGiftListRequest";

	Handler mHandler;
	HttpUtils http = new HttpUtils();

	public GameGiftListRequest(Handler handler) {
		if (handler != null)
			this.mHandler = handler;
	}

	public void post(final String url, RequestParams addParam) {
		if (TextUtils.isEmpty(url) || addParam == null) {
			CTLog.e(TAG, "fun#post url is null");
			// Missing url or params report 17 with text meaning a parameter error, and nothing is
			// sent.
			noticeResult(17, null, "参数异常");
			return;
		}

		// An expiry of 0 keeps xUtils from returning a cached body for this call, so each post
		// fetches fresh data.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.POST, url, addParam, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String resultStrInfo = RequestUtil.getResponse(url, responseInfo);
				// A fresh wrapper per response; only its list field is filled.
				GiftEntity entity = new GiftEntity();
				try {
					JSONObject json = new JSONObject(resultStrInfo);
					int errorCode = json.optInt("status");
					if (errorCode == 200 || errorCode == 1) {
						// getGamePackList returns null when data is missing or malformed, so a
						// success can carry a wrapper whose list is null.
						entity.setGiftEntityList(getGamePackList(json));
						noticeResult(16, entity, "");
					} else {
						String msg = "";
						// A non-empty return_msg is preferred; otherwise the status is mapped to
						// text.
						if (!TextUtils.isEmpty(json.optString("return_msg"))) {
							msg = json.optString("return_msg");
						} else {
							msg = CTErrorCodeUtils.getErrorMsg(errorCode);
						}

						CTLog.e(TAG, "msg:" + msg);
						noticeResult(17, null, msg);
					}
				} catch (JSONException e) {
					noticeResult(17, null, "解析数据异常");
					CTLog.e(TAG, "fun#post  JSONException:" + e);
				} catch (Exception e) {
					noticeResult(17, null, "解析数据异常");
					CTLog.e(TAG, "fun#数据解析异常 = " + e);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				CTLog.e(TAG, "fun#onFailure error = " + error.getExceptionCode());
				CTLog.e(TAG, "onFailure" + msg);
				// The text joins the exception code and the library message.
				noticeResult(17, null, error.getExceptionCode() + " - " + msg);
			}
		});
	}

	/**
	 * Builds one GiftEntity per element of the data array, in array order; an empty array yields
	 * an empty list. getJSONArray and getJSONObject throw when data is absent or an element is not
	 * an object, and then the list built so far is discarded and null is returned.
	 */
	private List<GiftEntity> getGamePackList(JSONObject json) {
		if (json == null) {
			return null;
		}
		List<GiftEntity> giftEntityList = new ArrayList<GiftEntity>();
		try {
			JSONArray jsonArray = json.getJSONArray("data");

			for (int i = 0; i < jsonArray.length(); i++) {
				GiftEntity giftEntity = new GiftEntity();// 定义礼物实体类对象

				JSONObject jsonObj = jsonArray.getJSONObject(i);
				giftEntity.setGift_id(jsonObj.optString("id"));// id
				giftEntity.setGift_name(jsonObj.optString("name"));// 名称

				// surplus_number and receive_num are set only when present, leaving the entity's
				// defaults otherwise; the other fields fall back to an empty string or 0 through
				// the opt calls.
				if (jsonObj.has("surplus_number")) {
					giftEntity.setGift_total(jsonObj.optString("surplus_number"));// 礼包剩余数量
				}
				if (jsonObj.has("receive_num")) {
					giftEntity.setGift_status(jsonObj.optInt("receive_num"));// 礼包领取状态
				}
				giftEntity.setGift_detail(jsonObj.optString("giftbag_content"));// 内容
				giftEntity.setGift_key(jsonObj.optString("receive_cdk"));// key
				// Start and end times are read as longs and are 0 when missing.
				giftEntity.setGift_start_time(jsonObj.optLong("expire_start_time"));//领取礼包的开始时间
				giftEntity.setGift_end_time(jsonObj.optLong("expire_end_time"));//领取礼包的结束时间
				giftEntity.setGift_used_method(jsonObj.optString("used_method"));//使用说明
				giftEntityList.add(giftEntity);
			}

		} catch (JSONException e) {
			CTLog.e(TAG, "fun#getGamePackList  JSONException:" + e);
			return null;
		}
		return giftEntityList;
	}

	/**
	 * 通知结果
	 *
	 * @param what
	 * @param giftEntity
	 */
	private void noticeResult(int what, GiftEntity giftEntity, String errMsg) {
		Message msg = new Message();
		msg.what = what;
		// Only 16 sends the entity; e.g. noticeResult(17, null, msg) sends msg, and a null entity
		// passed with 16 would send null.
		if (16 == what) {
			msg.obj = giftEntity;
		} else {
			msg.obj = errMsg;
		}

		if (mHandler != null)
			mHandler.sendMessage(msg);
	}

}
