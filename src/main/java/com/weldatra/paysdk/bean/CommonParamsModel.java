/*
 * Requests the common parameters and, when the reply reaches its Handler, turns the limesurvey
 * array into Qustionnaire objects and hands the list to the MCApi. getCommonParams posts the
 * request through that same Handler, so the request starts on the Handler's thread.
 */
package com.weldatra.paysdk.bean;

import android.os.Handler;
import android.os.Message;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.http.process.CommenParamsProgress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonParamsModel {
	public static final String TAG = "CommonParamsModel";
	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that constructs
	 * this object, so that thread must have one, such as the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 120: common params request succeeded
			if (msg.what == 120) {
				JSONObject data = (JSONObject) msg.obj;
				JSONArray jsonArray = data.optJSONArray("limesurvey");
				// A missing or empty array leaves the MCApi's current list untouched.
				if (jsonArray != null && jsonArray.length() > 0) {
					List<Qustionnaire> list = new ArrayList();
					for (int i = 0; i < jsonArray.length(); i++) {
						Qustionnaire qustionnaire = new Qustionnaire();
						qustionnaire.setId(jsonArray.optJSONObject(i).optString("limesurvey_id"));
						// A survey can be joined only when bind is the string "0"; a missing bind
						// reads as an empty string and counts as not joinable.
						qustionnaire.setCanJoinQustionnaire(jsonArray.optJSONObject(i).optString("bind").equals("0"));
						qustionnaire.setUrl(jsonArray.optJSONObject(i).optString("url"));
						list.add(qustionnaire);
					}
					MCApiFactory.getMCApi().setQustionnaireList(list);
				}
			}
		}
	};

	public void getCommonParams() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				new CommenParamsProgress().post(mHandler);
			}
		});
	}
}
