/*
 * Starts a third-party login from the intent extras. For logintype "wxlogin" it stores wxappid in
 * Constant.WXAPPID, sends a WeChat authorization request and finishes without waiting for the
 * reply. With no extras at all it reports failure through LoginModel and finishes.
 */
package com.weldatra.paysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weldatra.paysdk.bean.LoginModel;
import com.weldatra.paysdk.common.Constant;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 第三方联合登录时调用的第一个activity
 */
public class ThirdLoginActivity extends BaseActivity {
    private static final String TAG = "ThirdLoginActivity";
    private Context context;//上下文

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        selectThirdLoginType(this.getIntent().getExtras());
    }

    /**
     * 根据参数进行第三方登录的不同操作
     *
     * @param data 参数
     */
    private void selectThirdLoginType(Bundle data) {
        if(null != data){
            // Any other logintype, including a missing one, matches nothing and leaves this
            // activity open.
            String loginType = data.getString("logintype","");
            if("wxlogin".equals(loginType)){//登录方式为微信登录
                Constant.WXAPPID = data.getString("wxappid","");
                wxLogin();
            }
        }else{
            LoginModel.instance().loginFail();
            finish();
        }
    }

    /**
     * 微信登录
     */
    void wxLogin(){
        // The API is created with the app id stored just before in selectThirdLoginType.
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constant.WXAPPID);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for access to the user's profile; WeChat sends the state
        // string back with its response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        api.sendReq(req);
        // Finishes right after sending, so this activity never receives the authorization result.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
