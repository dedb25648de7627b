/*
 * Looks up a user's details for the current game and user id, filtered by the type and account
 * that were set before post. StatusRequest signs and posts the request. The reader below turns the
 * reply's "data" object into the ChannelAndGameinfo that arrives with message 37.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.http.request.StatusRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息: 37 with a ChannelAndGameinfo (null when the reply has no data), 38 with the error
 * message.
 */
public class UserInfoProcess {
    private String type = "";
    private String account = "";

    public void setType(String type) {
        this.type = type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void post(Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", PersonalCenterModel.getInstance().getUserId());
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        map.put("type", type);
        map.put("account", account);
        StatusRequest.post(CTConstant.getInstance().getUserInfoUrl(), map, handler, 37, 38, new StatusRequest.Reader() {
            @Override
            public Object read(JSONObject reply) {
                // A successful reply without a "data" object still sends 37, but with a null
                // object, so the handler must check for null before using it.
                JSONObject data = reply.optJSONObject("data");
                if (data == null) {
                    return null;
                }
                ChannelAndGameinfo info = new ChannelAndGameinfo();
                // optString gives "" and optInt gives 0 for a missing field, so an absent field
                // never throws here. Only age_status is given its own default.
                info.setNikeName(data.optString("nickname"));
                info.setPhoneNumber(data.optString("phone"));
                // A missing age_status is read as "0", not "".
                info.setAge_status(data.optString("age_status", "0"));
                info.setIdcard(data.optString("idcard"));
                info.setReal_name(data.optString("real_name"));
                // The reply's "token" is stored as the session id.
                info.setSession_id(data.optString("token"));
                info.setIs_show_gift(data.optInt("is_show_gift"));
                info.setIs_show_news(data.optInt("is_show_news"));
                info.setIs_show_service(data.optInt("is_show_service"));
                info.setUserRegisteType(data.optInt("register_type"));
                return info;
            }
        });
    }
}
