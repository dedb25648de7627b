/*
 * Logs a user in with a phone account and a verification code. Callers set the account and code,
 * then call post with a Handler. post checks the handler and builds the body from these two values
 * plus game, app, category and channel data. It then hands the body to
 * UsePhoneWithCodeLoginRequest, which also receives the account and code directly and reports
 * through the handler.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.UsePhoneWithCodeLoginRequest;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class UserPhoneWithCodeLoginProcess {

	private static final String TAG = "UserPhoneWithCodeLoginProcess";

	/**
	 * The account and the code are both null until set, and HashMap keeps null values, so post
	 * itself does not reject an unset account or code.
	 */
	private String account;

	private String code;


	public void setAccount(String account) {
		this.account = account;
	}

	public void setcode(String code) {
		this.code = code;
	}

	public void post(Handler handler) {
		// A null handler stops the call before any parameter is gathered.
		if (handler == null) {
			CTLog.e(TAG, "fun#post handler is null");
			return;
		}

		Map<String, String> map = new HashMap<String, String>();

		// sdk_version is the fixed "1"; the channel id and name below go out as promote_id and
		// promote_account.
		map.put("sdk_version", "1");
		map.put("account", account);
		map.put("code", this.code);
		map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
		map.put("game_name", ChannelAndGameInfo.getInstance()
				.getGameName());
		map.put("game_appid", ChannelAndGameInfo.getInstance()
				.getGameAppId());

		map.put("cat1", ChannelAndGameInfo.getInstance().getCat1());
		map.put("cat2", ChannelAndGameInfo.getInstance().getCat2());
		map.put("extend1", ChannelAndGameInfo.getInstance().getExtend1());
		map.put("extend2", ChannelAndGameInfo.getInstance().getExtend2());

		map.put("promote_id", ChannelAndGameInfo.getInstance().getChannelId());
		map.put("promote_account", ChannelAndGameInfo.getInstance().getChannelName());

		String param = RequestParamUtil.getRequestParamString(
				CTConstant.getInstance().getUsePhoneWithCodeLoginUrl(), map);
		// An empty or null body string returns without building a request.
		if (TextUtils.isEmpty(param)) {
			CTLog.e(TAG, "fun#post param is null");
			return;
		}

		RequestParams params = new RequestParams();
		try {
			StringEntity bodyEntity = new StringEntity(param);
			params.setBodyEntity(bodyEntity);
		} catch (UnsupportedEncodingException e) {
			params = null;
			CTLog.e(TAG, "fun#post UnsupportedEncodingException:" + e);
		}

		// 提交
		if (params != null) {
			// The account and code are passed to the request constructor as well as inside the
			// body, so the request object holds the same values this call sent.
			new UsePhoneWithCodeLoginRequest(handler, account,
					code).post(CTConstant.getInstance()
					.getUsePhoneWithCodeLoginUrl(), params);
		} else {
			CTLog.e(TAG, "fun#post RequestParams is null");
		}
	}
}
