/*
 * Builds and sends the bind-phone request. Callers fill the fields through the setters, then call
 * post. post merges those fields with the game, channel and user ids into one request body and
 * passes it to BindPhoneRequest with the caller's Handler. The fields are read only inside post,
 * so every setter must be called before it.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.BindPhoneRequest;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 绑定手机请求
 */
public class BindPhoneProcess {

    private static final String TAG = "BindPhoneProcess";

    //请求参数
    private String code = "";
    /**
     * These fields default to "", so unset phone, code, password or user id is sent as an empty
     * value rather than left out.
     */
    private String phone = "";//手机号
    private String idcard = "";   //选传
    private String realName = ""; //选传
    private String password = "";
    private String userId = "";//用户id

    public BindPhoneProcess() {
    }

    /**
     * 获取http参数
     */
    private String getParamStr() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        map.put("game_name", ChannelAndGameInfo.getInstance().getGameName());
        map.put("promote_id", ChannelAndGameInfo.getInstance().getChannelId());
        map.put("user_id", userId);
        //绑定必填
        map.put("phone",phone);
        map.put("code",code);
        // The id card and real name go together: both are added only when both are non-empty, so
        // setting just one sends neither. For example, idcard set with realName left at "" leaves
        // both keys out.
        if(!TextUtils.isEmpty(idcard)&&!TextUtils.isEmpty(realName)){
            map.put("idcard", idcard);
            map.put("real_name", realName);
        }
        //设置密码---必填
        map.put("password",password);

        // The bind-phone URL and the map are handed to RequestParamUtil, and its returned string
        // becomes the whole POST body.
        return RequestParamUtil.getRequestParamString(CTConstant.getInstance().getYkBindPhone(), map);
    }

    /**
     * 相关联网属性设置
     */
    public void post(Handler handler) {
        RequestParams params = new RequestParams();

        try {
            // StringEntity's constructor declares UnsupportedEncodingException. If it is thrown,
            // params is set to null so the check below skips sending.
            params.setBodyEntity(new StringEntity(getParamStr()));

        } catch (UnsupportedEncodingException e) {
            CTLog.e(TAG, "fun#post UnsupportedEncodingException:" + e);
            params = null;
        }

        // Nothing is sent when handler is null or the body could not be built; the only effect
        // then is the log line.
        if (handler != null && params != null) {
            new BindPhoneRequest(handler).post(CTConstant.getInstance().getYkBindPhone(), params);
        } else {
            CTLog.e(TAG, "fun#post handler is null or url is null");
        }
    }

    /**
     * 验证码
     * @param code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 手机号
     * @param phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 身份证
     * @param idcard
     */
    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    /**
     * 真实名字
     * @param realName
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * 密码
     * @param password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 用户id
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
