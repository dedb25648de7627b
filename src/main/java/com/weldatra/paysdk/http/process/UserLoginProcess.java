/*
 * Signs an account-and-password login, or a registration, and posts it. The request carries the
 * game and channel fields from ChannelAndGameInfo. UsePhoneWithCodeLoginRequest sends it and
 * answers the handler, and it also gets the account and password. Both fields and the register
 * flag must be set before post, because they are read only when post runs.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.UsePhoneWithCodeLoginRequest;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import org.apache.http.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 账号登录 (register = false) or 注册 (register = true) with account and password. The reply is a
 * login like the phone login's: 1 with a UserLogin, 2 with the error message.
 */
public class UserLoginProcess {
    private static final String TAG = "UserLoginProcess";
    private String account = "";
    private String password = "";
    private boolean register;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public void post(Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        // The SDK version is always sent as "1".
        map.put("sdk_version", "1");
        map.put("account", account);
        map.put("password", password);
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        map.put("game_name", ChannelAndGameInfo.getInstance().getGameName());
        map.put("game_appid", ChannelAndGameInfo.getInstance().getGameAppId());
        map.put("promote_id", ChannelAndGameInfo.getInstance().getChannelId());
        map.put("promote_account", ChannelAndGameInfo.getInstance().getChannelName());
        // Login and registration send identical fields; only the URL differs.
        String url = register ? CTConstant.getInstance().getPlatformUserRegisterUrl()
                : CTConstant.getInstance().getPlatformUserLoginUrl();
        RequestParams params = new RequestParams();
        try {
            // The url passed to the signer only labels its log line. The body is the base64 signed
            // string.
            params.setBodyEntity(new StringEntity(RequestParamUtil.getRequestParamString(url, map)));
        } catch (UnsupportedEncodingException e) {
            CTLog.e(TAG, "fun#post UnsupportedEncodingException:" + e);
            // When encoding fails, params is null and the request object is still given that null.
            params = null;
        }
        new UsePhoneWithCodeLoginRequest(handler, account, password).post(url, params);
    }
}
