/*
 * Collects a feedback report through the setters and sends it on post. post merges the fields with
 * the game, channel and user ids read from the singletons into one parameter map. The body is
 * built only when post is called, and it goes to the upload-image URL through FeedbackRequest
 * along with the caller's Handler.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.FeedbackRequest;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 反馈请求
 */
public class FeedbackProcess {

	private static final String TAG = "FeedbackProcess";

	// 请求参数
	private String img = ""; // 图片(选传)
	private String serverName = ""; // 当前服务器名
	private String roleName = ""; // 角色名
	private String type = ""; // 问题类型
	private String startTime = ""; // 问题发生的开始时间
	private String endTime = ""; // 问题发生的结束时间
	private String content = ""; // 问题描述
	private String phone = ""; // 手机号码(选传)
	private String qq = ""; // qq号码

	public FeedbackProcess() {
	}

	/**
	 * 获取http参数
	 * 
	 * @return
	 */
	private String getParamStr() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
		map.put("game_name", ChannelAndGameInfo.getInstance().getGameName());
		map.put("promote_id", ChannelAndGameInfo.getInstance().getChannelId());
		map.put("user_id", PersonalCenterModel.getInstance().getUserId());
		map.put("server_name", serverName);
		map.put("role_name", roleName);
		map.put("ques_type", type);
		map.put("start_time", startTime);
		map.put("end_time", endTime);
		map.put("info", content);
		map.put("qq", qq);
		// phone and img are sent only when non-empty, while every other field is always sent, even
		// as "". Both must be non-null here, since equals is called on them.
		if(!phone.equals("")){
			map.put("phone", phone);
		}
		if (!img.equals("")) {
			// Spaces and line feeds are stripped from the image string, so "ab c\nd" is sent as
			// "abcd".
			map.put("img", img.replace(" ", "").replace("\n", ""));
		}

		return RequestParamUtil.getRequestParamString(CTConstant.getInstance()
				.getUploadImg(), map);
	}

	/**
	 * 相关联网属性设置
	 */
	public void post(Handler handler) {
		RequestParams params = new RequestParams();

		try {
			StringEntity bodyEntity = new StringEntity(getParamStr());

			params.setBodyEntity(bodyEntity);

		} catch (UnsupportedEncodingException e) {
			CTLog.e(TAG, "fun#post UnsupportedEncodingException:" + e);
			params = null;
		}

		// Sending is skipped, with only a log, when handler is null or the body could not be
		// built.
		if (handler != null && params != null) {
			new FeedbackRequest(handler).post(CTConstant.getInstance()
					.getUploadImg(), params);
		} else {
			CTLog.e(TAG, "fun#post handler is null or url is null");
		}
	}

	/**
	 * 设置输入参数
	 * 
	 */
	public void setImg(String base64) {
		// Drops a single trailing "|": "abc|" becomes "abc", "abc||" becomes "abc|", and a string
		// without one is kept as is. base64 must not be null.
		this.img = base64.endsWith("|")?base64.substring(0, base64.length()-1):base64;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}
}
