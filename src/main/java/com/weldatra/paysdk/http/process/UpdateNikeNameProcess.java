/*
 * Sends a nickname change for the signed-in user of the current game through StatusRequest. Set
 * the code and nickname first, then call post. The reply body is not read: the handler gets 39
 * with "" as the message object, or 40 with the error text.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.StatusRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称: 39 on success, 40 with the error message.
 */
public class UpdateNikeNameProcess {
    private String nikeName = "";
    private String code = "";

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    /**
     * What is changed; "nickname" here.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void post(Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", PersonalCenterModel.getInstance().getUserId());
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        // Fields left unset stay "", and the request sends them as empty values rather than
        // leaving the key out.
        map.put("code", code);
        map.put("nickname", nikeName);
        StatusRequest.post(CTConstant.getInstance().getUpdateUserInfoUrl(), map, handler, 39, 40, new StatusRequest.Reader() {
            @Override
            public Object read(JSONObject reply) {
                // Success carries only the fact of success, so the object is an empty String.
                return "";
            }
        });
    }
}
