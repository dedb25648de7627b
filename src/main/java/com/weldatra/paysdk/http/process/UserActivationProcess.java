/*
 * Reports a game activation to the user-activation endpoint with game, channel, category and
 * extend values. It adds an is_ad flag when the ad factory class can be loaded. post builds the
 * map, turns it into a body string via RequestParamUtil, wraps it in an entity and gives it to
 * UserActivationRequest along with the caller's handler.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.UserActivationRequest;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class UserActivationProcess {
    private static final String TAG = "UserActivationProcess";

    /**
     * The handler goes straight to UserActivationRequest; no null check is made on it here.
     */
    public void post(Handler handler) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        map.put("game_name", ChannelAndGameInfo.getInstance().getGameName());
        map.put("promote_id", ChannelAndGameInfo.getInstance().getChannelId());

        // Class.forName only tests whether the ad factory class is present in the app. When it is,
        // is_ad is "1"; when it is not, the exception is printed and is_ad is left out of the map
        // entirely rather than sent as "0".
        try {//加入广告参数
            Class.forName("com.chaotoo.adlibrary.AdApiFactory");
            map.put("is_ad", "1");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        map.put("cat1", ChannelAndGameInfo.getInstance().getCat1());
        map.put("cat2", ChannelAndGameInfo.getInstance().getCat2());
        map.put("extend1", ChannelAndGameInfo.getInstance().getExtend1());
        map.put("extend2", ChannelAndGameInfo.getInstance().getExtend2());

        String param = RequestParamUtil.getRequestParamString(
                CTConstant.getInstance().getUserActivation(), map);
        // An empty or null body string returns before any request object is created.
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
            new UserActivationRequest(handler)
                    .post(CTConstant.getInstance().getUserActivation(), params);
        } else {
            CTLog.e(TAG, "fun#post RequestParams is null");
        }
    }

}
