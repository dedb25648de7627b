/*
 * Reports a completed share for the logged-in account. post checks its handler and the account,
 * then gathers channel, user and game values plus the share settings held in Constant. It builds
 * the body with RequestParamUtil for the share-result URL and gives it to
 * SubmitShareResultRequest, which answers through the handler. Each failed check logs and returns
 * without sending.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.SubmitShareResultRequest;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class SubmitShareResultProgress {
    private static final String TAG = "SubmitShareResultProgress";

    /**
     * The account is read from PersonalCenterModel once, when the instance is created. If it was
     * null or empty at that moment, every post on this instance stops at the account check, so
     * create the object after login.
     */
    private String account = PersonalCenterModel.getInstance()
            .getAccount();

    public void post(Handler handler) {
        // Both checks run before any map is built, so a missing handler or account never produces
        // a request.
        if (handler == null) {
            CTLog.e(TAG, "fun#post handler is null");
            return;
        }

        if (TextUtils.isEmpty(account)) {
            CTLog.e(TAG, "fun#post account is null");
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("promote_id", ChannelAndGameInfo.getInstance().getChannelId());
        map.put("user_id", PersonalCenterModel.getInstance().getUserId());
        map.put("account", account);
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        map.put("game_name", ChannelAndGameInfo.getInstance()
                .getGameName());
        map.put("sdk_version", "1");
        map.put("source", Constant.SHARE_SOURCE);
        map.put("type", Constant.SHARE_TYPE);
        // The + "" turns the activity id into its string form for the String map; sdk_version
        // above is the fixed literal "1".
        map.put("activity_id", Constant.SHARE_ACTIVITY_ID + "");
        map.put("activity_name", Constant.SHARE_ACTIVITY_NAME);
        map.put("share_url", Constant.FINAL_SHARE_URL);//分享网址

        String param = RequestParamUtil.getRequestParamString(
                CTConstant.getInstance().getShareResult(), map);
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
        if (params != null)
            new SubmitShareResultRequest(handler).post(CTConstant
                    .getInstance().getShareResult(), params);
        else
            CTLog.e(TAG, "fun#post RequestParams is null");
    }
}
