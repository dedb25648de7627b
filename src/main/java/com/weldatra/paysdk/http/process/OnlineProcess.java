/*
 * Sends a POST to the online endpoint from CTConstant carrying the current game and user identity,
 * with no result callback. post builds the body with getParamStr, which reads the
 * ChannelAndGameInfo and PersonalCenterModel singletons at call time, and hands it to
 * OnlineRequest. No handler is involved, so the caller gets nothing back.
 */
package com.weldatra.paysdk.http.process;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.OnlineRequest;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class OnlineProcess {

    private static final String TAG = "OnlineProcess";

    /**
     * Values are read from the singletons at call time, so post should run after game info and
     * login data are set. The URL is passed with the map so that RequestParamUtil can turn both
     * into the body string.
     */
    private String getParamStr() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        map.put("game_name", ChannelAndGameInfo.getInstance().getGameName());
        map.put("user_id", PersonalCenterModel.getInstance().getUserId());
        map.put("user_name", PersonalCenterModel.getInstance().getAccount());
        return RequestParamUtil.getRequestParamString(CTConstant.getInstance().getOnline(), map);
    }

    public void post() {
        RequestParams params = new RequestParams();
        try {
            StringEntity bodyEntity = new StringEntity(getParamStr());
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            CTLog.e(TAG, "fun#post UnsupportedEncodingException:" + e);
            params = null;
        }

        // 提交
        if (params != null)
            new OnlineRequest().post(CTConstant.getInstance().getOnline(), params);
        else {
            CTLog.e(TAG, "fun#post handler is null or url is null");
        }
    }
}
