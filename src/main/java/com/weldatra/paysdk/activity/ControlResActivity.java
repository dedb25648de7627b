/*
 * Activity with no layout that handles a result carried in its launch intent and finishes at once.
 * For restype "wxlogin" it checks the WeChat code and error code, and with error code "0" posts a
 * ThirdLoginProcess carrying that code. The reply comes to handlerWXLogin. A success message
 * records the login in LoginModel, stores the login type and, for "wx" logins, the openid and
 * unionid, then passes the WeChat user info to the registered observer. A failure message reports
 * loginFail.
 */
package com.weldatra.paysdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weldatra.open.MCApiFactory;
import com.weldatra.open.WXUserInfoObsv;
import com.weldatra.paysdk.bean.LoginModel;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.entity.WXUserInfo;
import com.weldatra.paysdk.http.thirdlogin.ThirdLoginProcess;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.TextUtils;

public class ControlResActivity extends BaseActivity {
    private static final String TAG = ControlResActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() follows right after the extras are handled; any server reply is handled by
        // handlerWXLogin, a field of this instance.
        handlerControlResult(getIntent().getExtras());
        finish();
    }

    private void handlerControlResult(Bundle extras) {
        // With no extras, nothing is reported to LoginModel.
        if (extras == null) return;
        String restype = extras.getString("restype", "");
        if ("wxlogin".equals(restype)) {
            String wxcode = extras.getString("wxcode");
            String errorcode = extras.getString("errorcode");
            handlerWXLogin(wxcode, errorcode);
        }
    }

    private void handlerWXLogin(String wxCode, String errorCode) {
        // A missing code or error code is reported as a failed login.
        if(TextUtils.isEmpty(wxCode) || TextUtils.isEmpty(errorCode)){
            LoginModel.instance().loginFail();
            return;
        }

        // Only error code "0" leads to the request; any other value fails the login.
        if ("0".equals(errorCode) && !TextUtils.isEmpty(wxCode)) {
            requestOpenId(wxCode, this);
        } else {
            LoginModel.instance().loginFail();
        }
    }

    public void requestOpenId(String code, Context context) {
        ThirdLoginProcess wxloginprocess = new ThirdLoginProcess();
        wxloginprocess.thirdLoginType = 3;
        wxloginprocess.wxCode = code;
        wxloginprocess.post(handlerWXLogin);
    }

    /**
     * Initialized when the activity is constructed, so it is already set when requestOpenId posts
     * to it from onCreate.
     */
    private Handler handlerWXLogin = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 136: {
                    UserLogin login = (UserLogin) msg.obj;
                    LoginModel.instance().loginSuccess(login);
                    // Stores which login type succeeded, taken from LoginActivity.loginType;
                    // ChangePasswordActivity reads this value back for its cache entries.
                    PreSharedManager.setString("login_type", LoginActivity.loginType, ControlResActivity.this);
                    // Requires the static TransparencyActivity.instance and its loginActivity to
                    // be set when a success reply arrives.
                    TransparencyActivity.instance.loginActivity.isAllowStartGame = false;
                    if (LoginActivity.loginType.equals("wx")){
                        //微信回调
                        WXUserInfoObsv wxUserInfoObsv = MCApiFactory.getMCApi().getWxUserInfoObsv();
                        WXUserInfo wxUserInfo;
                        if (login.getWxUserInfo() != null) {
                            // The ids are stored only when both are non-empty, but the observer
                            // still receives the info either way.
                            if (!TextUtils.isEmpty(login.getWxUserInfo().getOpenid())
                                    && !TextUtils.isEmpty(login.getWxUserInfo().getUnionid())) {
                                PreSharedManager.setString("wx_open_id", login.getWxUserInfo().getOpenid(), ControlResActivity.this);
                                PreSharedManager.setString("wx_union_id", login.getWxUserInfo().getUnionid(), ControlResActivity.this);
                            }
                            wxUserInfo = login.getWxUserInfo();
                            if (null != wxUserInfoObsv) {
                                wxUserInfoObsv.getWXUserInfo(wxUserInfo);
                            }
                        } else {
                            // Without user info, the observer gets an empty WXUserInfo, so it is
                            // still called on every "wx" success.
                            if (null != wxUserInfoObsv) {
                                wxUserInfoObsv.getWXUserInfo(new WXUserInfo());
                            }
                        }
                    }
                    break;
                }
                case 137: {
                    // A failure reply reports loginFail without storing anything.
                    LoginModel.instance().loginFail();
                    break;
                }
            }
        }
    };
}
