/*
 * Asks the server to send an SMS verification code to the phone that was set, for the given
 * purpose and the current game and channel. StatusRequest posts the request. A success becomes a
 * VerifyCode holding the phone and the server's message, delivered as 49.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.VerifyCode;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.StatusRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送短信验证码: 49 with a VerifyCode, 50 with the error message.
 */
public class VerificationCodeProcess {
    private String phone = "";
    private String type = "";

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * What the code is for; "1" is binding a phone.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void post(Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("type", type);
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        map.put("game_name", ChannelAndGameInfo.getInstance().getGameName());
        map.put("promote_id", ChannelAndGameInfo.getInstance().getChannelId());
        StatusRequest.post(CTConstant.getInstance().getVerifyPhoneCodeUrl(), map, handler, 49, 50, new StatusRequest.Reader() {
            @Override
            public Object read(JSONObject reply) {
                // The phone field is read when the reply arrives, not when post ran. A setPhone
                // call in between changes which phone is paired with the reply.
                return new VerifyCode(phone, reply.optString("return_msg"));
            }
        });
    }
}
