/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and share service that is not
 * rebuilt: there is no WeChat app to talk to.
 *
 * sendReq keeps the request in SENT (with the app id it was made for, in APP_IDS) and answers
 * true. WeChat's answer is played by starting the app's WXEntryActivity with an Intent carrying
 * these extras, which handleIntent turns into the answer for the handler:
 *   "wx_resp_type"    int, 1 = authorisation (login), 2 = share
 *   "wx_resp_errcode" int, BaseResp.ErrCode (0 = OK, -2 = cancelled, -4 = denied)
 *   "wx_resp_code"    String, the authorisation code (type 1)
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {
    /** Every request the app sent to WeChat, in order. */
    public static final List<BaseReq> SENT = new CopyOnWriteArrayList<>();
    /** The app id each request in SENT was sent with. */
    public static final List<String> APP_IDS = new CopyOnWriteArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored; the SDK checks the WeChat app's signature with it.
     */
    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                SENT.add(req);
                APP_IDS.add(appId);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("wx_resp_type")) {
                    return false;
                }
                final int type = intent.getIntExtra("wx_resp_type", 1);
                BaseResp resp;
                if (type == 1) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra("wx_resp_code");
                    resp = auth;
                } else {
                    // Share answers are a bare BaseResp here, not the SDK's SendMessageToWX.Resp.
                    resp = new BaseResp() {
                        @Override
                        public int getType() {
                            return type;
                        }
                    };
                }
                resp.errCode = intent.getIntExtra("wx_resp_errcode", BaseResp.ErrCode.ERR_OK);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
