/*
 * Sends the post-login request carrying the current game id and user id, passing the built body
 * and the caller's Handler to CommenParamsRequest.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.CommenParamsRequest;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 登录时，获取常量接口请求
 */
public class CommenParamsProgress {

	private static final String TAG = "CommenParamsProgress";

	// 请求参数
	private String user_id = PersonalCenterModel.getInstance().getUserId();
	private String game_id = ChannelAndGameInfo.getInstance().getGameId();

	public CommenParamsProgress() {
	}


	/**
	 * 发送请求
	 * 
	 */
	public void post(Handler handler) {
		RequestParams params;

		// A null handler returns before any body is built, so nothing is sent.
		if (handler == null) {
			CTLog.e(TAG, "fun#post handler is null");
			return;
		}

		// 拼接参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("game_id", game_id);
		map.put("user_id", user_id);
		String param_str = RequestParamUtil.getRequestParamString(CTConstant
				.getInstance().getDoSomeThingAfterLogin(), map);

		// android.text.TextUtils.isEmpty is true for both null and "", so either result from
		// RequestParamUtil stops the request here with a log.
		if (TextUtils.isEmpty(param_str)) {
			CTLog.e(TAG, "fun#post param is null");
			return;
		} else {
			params = new RequestParams();

			try {

				// 设置body参数
				StringEntity bodyEntity = new StringEntity(param_str);

				params.setBodyEntity(bodyEntity);

			} catch (UnsupportedEncodingException e) {
				params = null;
				CTLog.e(TAG, "fun#post UnsupportedEncodingException:" + e);
			}

			if (params != null) {
				new CommenParamsRequest(handler).post(CTConstant.getInstance()
						.getDoSomeThingAfterLogin(), params);
			} else {
				CTLog.e(TAG, "fun#post RequestParams is null");
			}
		}
	}
}
