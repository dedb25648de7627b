/*
 * Exchanges a WeChat authorization code for an SDK login, tagged with the current game and
 * channel. Both public fields must be assigned before post. On success, the reader builds a
 * UserLogin and a WXUserInfo from the top level of the reply, not from a "data" object, and links
 * the two together.
 */
package com.weldatra.paysdk.http.thirdlogin;

import android.os.Handler;

import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.entity.WXUserInfo;
import com.weldatra.paysdk.http.request.StatusRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 三方登录: logs in with the code WeChat gave. 136 with a UserLogin carrying the WeChat user, 137
 * with the error message.
 */
public class ThirdLoginProcess {
    /** 3: WeChat. */
    public int thirdLoginType;
    /**
     * The code from WeChat's authorization. It is sent as the request's "code" field.
     */
    public String wxCode;

    public void post(Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        // The type goes as a decimal string, so 3 is sent as "3".
        map.put("login_type", String.valueOf(thirdLoginType));
        map.put("code", wxCode);
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        map.put("game_name", ChannelAndGameInfo.getInstance().getGameName());
        map.put("promote_id", ChannelAndGameInfo.getInstance().getChannelId());
        map.put("promote_account", ChannelAndGameInfo.getInstance().getChannelName());
        StatusRequest.post(CTConstant.getInstance().getThirdloginrequest(), map, handler, 136, 137, new StatusRequest.Reader() {
            @Override
            public Object read(JSONObject reply) {
                WXUserInfo wxUserInfo = new WXUserInfo();
                wxUserInfo.setOpenid(reply.optString("openid"));
                wxUserInfo.setUnionid(reply.optString("unionid"));
                wxUserInfo.setNickname(reply.optString("nickname"));
                UserLogin user = new UserLogin();
                user.setUserName(reply.optString("account"));
                // This login has no password, so an empty one is stored.
                user.setPassword("");
                user.setAccountUserId(reply.optString("user_id"));
                user.setToken(reply.optString("token"));
                // A missing is_uc is read as "0". Other absent fields become "".
                user.setIsUc(reply.optString("is_uc", "0"));
                user.setWxUserInfo(wxUserInfo);
                return user;
            }
        });
    }
}
