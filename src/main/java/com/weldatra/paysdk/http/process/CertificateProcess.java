/*
 * Sends the user id, real name, ID number and game id to the certificate address. The three fields
 * start empty, so any setter left uncalled sends an empty value. StatusRequest answers the handler
 * with 88 or 89.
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
 * 实名认证: 88 with the ID number that was sent, 89 with the error message.
 */
public class CertificateProcess {
    private String idcard = "";
    private String realName = "";
    private String userID = "";

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void post(Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userID);
        map.put("idcard", idcard);
        map.put("real_name", realName);
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        // The game id is read from ChannelAndGameInfo when post runs, not when the setters run.
        StatusRequest.post(CTConstant.getInstance().getCertificate(), map, handler, 88, 89, new StatusRequest.Reader() {
            @Override
            public Object read(JSONObject reply) {
                // Reads the idcard field when the reply arrives, so a setIdcard call after post
                // changes what message 88 carries; the reply body is not used.
                return idcard;
            }
        });
    }
}
