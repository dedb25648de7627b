/*
 * Sends the anti-addiction query for the current game and user.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.NewAntiaddicationRequest;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * The class keeps no state: each post reads the game id and user id from the singletons at call
 * time, so one instance can be reused across logins.
 */
public class NewAntiaddicationProcess {

    private static final String TAG = "NewAntiaddicationProcess";

    /**
     * 相关联网属性设置
     */
    public void post(Handler handler) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        map.put("user_id", PersonalCenterModel.getInstance().getUserId());
        // The URL and the two-entry map go to RequestParamUtil, and its returned string becomes
        // the POST body.
        String paramString = RequestParamUtil.getRequestParamString(CTConstant.getInstance().getNewAntiaddication(),map);
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(paramString));

        } catch (UnsupportedEncodingException e) {
            params = null;
            CTLog.e(TAG, "fun#post UnsupportedEncodingException:" + e);
        }

        // Nothing is sent when handler is null or building the StringEntity failed; only a log
        // line is written.
        if ( handler != null && params != null) {
            new NewAntiaddicationRequest(handler).post(CTConstant.getInstance().getNewAntiaddication(), params);
        } else {
            CTLog.e(TAG, "fun#post handler is null or url is null");
        }
    }
}
