/*
 * Builds the password-change request: user id and game id come from the shared models at post
 * time, code and both passwords from the setters. Fields left unset are sent as empty strings.
 * StatusRequest reports to the handler with 32 or 33.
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
 * 修改密码: 32 on success, 33 with the error message.
 */
public class ChangePasswordProcess {
    private String pwd = "";
    private String repwd = "";
    private String code = "";

    /**
     * The old password.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * The new password.
     */
    public void setRepwd(String repwd) {
        this.repwd = repwd;
    }

    /**
     * What is changed; "pwd" here.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void post(Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        // Read at post time; after clearInfoNoDialog this is the empty user id of the fresh
        // record.
        map.put("user_id", PersonalCenterModel.getInstance().getUserId());
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        map.put("code", code);
        map.put("pwd", pwd);
        map.put("repwd", repwd);
        // Uses the update-user-info address, with code choosing what is changed.
        StatusRequest.post(CTConstant.getInstance().getUpdateUserInfoUrl(), map, handler, 32, 33, new StatusRequest.Reader() {
            @Override
            public Object read(JSONObject reply) {
                // Success carries an empty string; nothing from the reply is passed on.
                return "";
            }
        });
    }
}
