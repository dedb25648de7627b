/*
 * Checks WeChat login end to end. A tap on the login tile sends an authorisation request through
 * WXAPIFactory, and the test then plays WeChat's reply by opening WXEntryActivity itself. The
 * result is read from the SdkServer calls, the game URL, the stored preferences and the log.
 */
package com.weldatra.paysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weldatra.paysdk.activity.wxapi.WXEntryActivity;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.server.SdkServer;
import com.zenvivel.hgame.AppHost;
import com.zenvivel.hgame.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        host.launch();
        // SENT and APP_IDS are static lists that outlive a single test, so they are emptied here
        // so that index 0 means this test's first request.
        WXAPIFactory.SENT.clear();
        WXAPIFactory.APP_IDS.clear();
    }

    @After
    public void stop() {
        host.close();
    }

    /** WeChat's answer to the app's authorisation request. */
    private void weChatAnswers(int errCode, String code) {
        // The reply is carried as intent extras and opened directly at the entry activity, the way
        // WeChat hands its answer back to the app.
        Intent answer = new Intent(AppHost.app(), WXEntryActivity.class)
                .putExtra("wx_resp_type", 1)
                .putExtra("wx_resp_errcode", errCode)
                .putExtra("wx_resp_code", code);
        host.open(answer);
    }

    @Test
    public void weChatLoginOpensTheGameForTheWeChatUser() {
        host.click("ll_wxlogin");
        assertTrue(WXAPIFactory.SENT.get(0) instanceof SendAuth.Req);
        assertEquals("wx0a1b2c3d4e5f6071", WXAPIFactory.APP_IDS.get(0));

        weChatAnswers(0, "auth-code-1");
        // A WeChat account has no phone: the binding dialog may be left for the game.
        host.click("btn_mc_platform_bind_cancle");
        // The uid in the game page's URL names the user that the WeChat login created.
        SdkServer.User user = host.server.users.get(Uri.parse(host.gameUrl()).getQueryParameter("uid"));
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("auth-code-1", host.server.last("user/oauth_login").get("code"));
        assertEquals(user.wxOpenid, PreSharedManager.getString("wx_open_id", AppHost.app()));
        assertTrue(ShadowLog.getLogsForTag("callback_str").stream()
                .anyMatch(item -> item.msg.equals("wxUserInfo.getOpenid(): " + user.wxOpenid)));
    }

    @Test
    public void aDeniedWeChatLoginLetsThePlayerTryAgain() {
        host.click("ll_wxlogin");
        // With error code -4 and no code, no oauth_login call is made and the transparent activity
        // stays on top.
        weChatAnswers(-4, null);
        assertTrue(host.top() instanceof TransparencyActivity);
        assertEquals(null, host.server.last("user/oauth_login"));
        host.click("ll_wxlogin");
        // Two requests have now been sent, so the denial left the login tile working.
        assertEquals(2, WXAPIFactory.SENT.size());
    }
}
