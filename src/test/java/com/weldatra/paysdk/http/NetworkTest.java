/*
 * Checks the app's server traffic: activation at launch, the role, online and ad reports, and how
 * failing requests end. start builds the host without launching it, so each test can set the
 * SdkServer's fields or handlers before launch. Calls are read back from the server by path, and
 * outcomes are read from alert dialogs, toasts and log lines under the callback_str tag.
 */
package com.weldatra.paysdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.process.OnlineProcess;
import com.weldatra.paysdk.http.process.SubmitAdProgress;
import com.weldatra.server.SdkServer;
import com.zenvivel.hgame.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.close();
    }

    private static boolean logged(String text) {
        // Looks for an exact match with the message text of any callback_str log item.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("callback_str")) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void activationAsksForAForcedUpdateAndKeepsTheShareUrl() {
        // Set before launch, because activation runs when the app starts.
        host.server.updateForce = 1;
        host.server.updateVersionInfo = "2.0版本：新增跨服战场";
        host.server.updateDownUrl = "http://sdk.example/download/game.apk";
        host.launch();
        assertEquals("YOUR_GAME_ID", host.server.last("user/user_activation").get("game_id"));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2.0版本：新增跨服战场", shadowOf(update).getMessage().toString());
        // The share address kept in the static Constant.SHARE_URL carries the game id sent at
        // activation.
        assertEquals("http://sdk.example/share?game_id=YOUR_GAME_ID", Constant.SHARE_URL);
    }

    @Test
    public void activationWithoutForceShowsNoUpdate() {
        host.launch();
        assertTrue(host.server.last("user/user_activation") != null);
        // With updateForce left at its default, no alert dialog is shown at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void roleReportsReachTheServerAndTheGamesCallback() {
        host.launch();
        host.loginByPhone("13800000011");
        // Type 1 creates the role; the request carries the user, role and server fields, with
        // rolelevel sent as the string 10.
        host.pageCall("MC", "roleInfo", "cb", "{\"type\":1,\"serverid\":\"s1\",\"servername\":\"一区\",\"roleid\":\"r1\",\"rolename\":\"勇士\",\"rolelevel\":10}");
        SdkServer.Call call = host.server.last("game/game_server_info");
        assertEquals("r1", call.get("role_id"));
        assertEquals("勇士", call.get("role_name"));
        assertEquals("一区", call.get("server_name"));
        assertEquals("10", call.get("role_lv"));
        assertEquals(host.server.byPhone("13800000011").id, call.get("user_id"));
        assertTrue(logged("创建角色成功"));

        host.pageCall("MC", "roleInfo", "cb", "{\"type\":0,\"serverid\":\"s1\",\"servername\":\"一区\",\"roleid\":\"r1\",\"rolename\":\"勇士\",\"rolelevel\":11}");
        assertTrue(logged("更新角色成功"));
        // An empty serverid and no servername key give the failure log for empty role info.
        host.pageCall("MC", "roleInfo", "cb", "{\"type\":0,\"serverid\":\"\",\"roleid\":\"r1\",\"rolename\":\"勇士\",\"rolelevel\":11}");
        assertTrue(logged("更新角色失败：角色信息不能为空"));
        // From here the server answers game_server_info with a null handler result, which the app
        // logs as a parse failure.
        host.server.on("game/game_server_info", request -> null);
        host.pageCall("MC", "roleInfo", "cb", "{\"type\":0,\"serverid\":\"s1\",\"servername\":\"一区\",\"roleid\":\"r1\",\"rolename\":\"勇士\",\"rolelevel\":12}");
        assertTrue(logged("更新角色失败：解析数据异常"));
    }

    @Test
    public void onlineAndAdReportsReachTheServer() {
        host.launch();
        host.loginByPhone("13800000012");
        // Both reports are posted directly; idle then waits until the HttpUtils thread has
        // finished.
        new OnlineProcess().post();
        new SubmitAdProgress().submitAdinfo("ad7", "click");
        host.idle();
        assertEquals(host.server.byPhone("13800000012").id, host.server.last("Game/online").get("user_id"));
        assertEquals("13800000012", host.server.last("Game/online").get("user_name"));
        assertEquals("ad7", host.server.last("user/ad_info").get("ad_id"));
        assertEquals("click", host.server.last("user/ad_info").get("ad_operational"));
    }

    @Test
    public void aWrongSignANonJsonReplyAndAnHttpErrorEndInTheLoginsFailure() {
        host.launch();
        host.type("edt_mc_platform_login_account", "13800000013");
        // A wrong key makes the sign check fail on the code request; the right key is set back at
        // once so later requests pass.
        CTConstant.getInstance().setMCHKEY("not-the-key");
        host.click("btn_yzm");
        assertEquals("Sign验证失败", ShadowToast.getTextOfLatestToast());
        CTConstant.getInstance().setMCHKEY("YOUR_PRIVATE_KEY");

        // The SMS code is requested before phone_login is replaced, so only the login itself gets
        // the null reply.
        host.click("btn_yzm");
        host.server.on("user/phone_login", call -> null);
        host.type("edt_mc_platform_login_yzm", host.server.smsCodes.get("13800000013"));
        ((android.widget.CheckBox) host.view("rules_cb")).setChecked(true);
        host.click("btn_mc_platform_login");
        assertEquals("解析数据异常", ShadowToast.getTextOfLatestToast());

        // A base address whose path the server does not serve; after initUrlInfo, the login
        // request goes there and ends with a 404 toast.
        CTConstant.getInstance().setIpAddress("http://sdk.example/gone.php/");
        CTConstant.getInstance().initUrlInfo();
        host.click("btn_mc_platform_login");
        assertEquals("404 - Not Found", ShadowToast.getTextOfLatestToast());
    }
}
