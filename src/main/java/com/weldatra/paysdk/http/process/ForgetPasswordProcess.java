/*
 * Builds the forgot-password request from phone, SMS code and new password, plus the game id read
 * at post time. Unset fields are sent as empty strings. The handler receives SUCCESS or FAIL, with
 * the success message taken from the reply.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.StatusRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码: sets a new password for the account of a phone, checked by the SMS code sent to it.
 */
public class ForgetPasswordProcess {
    /**
     * Public so the handler can switch on the same numbers that post passes to StatusRequest.
     */
    public static final int SUCCESS = 14;
    public static final int FAIL = 15;
    private String phone = "";
    private String code = "";
    private String password = "";

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void post(Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("password", password);
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        StatusRequest.post(CTConstant.getInstance().getForgmentPasswordUrl(), map, handler, SUCCESS, FAIL, new StatusRequest.Reader() {
            @Override
            public Object read(JSONObject reply) {
                // optString returns "" when return_msg is missing, so success never carries null.
                return reply.optString("return_msg");
            }
        });
    }
}
