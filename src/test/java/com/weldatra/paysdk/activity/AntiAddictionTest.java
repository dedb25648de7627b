/*
 * Robolectric tests that launch the app host with its fake SDK server, log in by account and check
 * the steps that follow login. They cover real-name certification, the play-time limit for minors,
 * an anti-addiction reply that carries no data, and phone binding for an account without a phone.
 * Each test ends by checking that the game screen opened for the logged-in user's id.
 */
package com.weldatra.paysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.weldatra.server.SdkServer;
import com.zenvivel.hgame.AppHost;
import com.zenvivel.hgame.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        host.launch();
    }

    @After
    public void stop() {
        host.close();
    }

    /**
     * Builds an 18-character id: six fixed digits, a yyyyMMdd birth date that is yesterday minus
     * years, then four fixed digits; because of the extra day the holder turned exactly years old
     * yesterday, e.g. 30 for the adult and 12 for the minor.
     */
    private static String idBornYearsAgo(int years) {
        return "110101" + LocalDate.now().minusYears(years).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
    }

    /**
     * Creates the user on the server with password secret_1, then logs in through the account
     * form; an empty phone leads to the phone-binding form, as the last test relies on.
     */
    private SdkServer.User loginAccount(String account, String phone) {
        SdkServer.User user = host.server.addUser(account, "secret_1");
        user.phone = phone;
        host.click("ll_account_login");
        host.type("edt_mc_platform_login_account", account);
        host.type("edt_mc_platform_login_password", "secret_1");
        host.click("btn_mc_platform_login");
        return user;
    }

    private void certify(String idcard) {
        host.type("edt_mc_platform_bind_name", "张三");
        host.type("edt_mc_platform_bind_idcard", idcard);
        host.click("btn_mc_platform_bind");
    }

    /**
     * The game counts as opened only when MainActivity is on top and the uid query parameter of
     * the loaded game URL equals the user's id.
     */
    private boolean gameOpenedFor(SdkServer.User user) {
        return host.top() instanceof MainActivity && user.id.equals(Uri.parse(host.gameUrl()).getQueryParameter("uid"));
    }

    @Test
    public void realNameRequiredShowsCertificationThenTheGame() {
        host.server.antiAddictionOn = true;
        SdkServer.User user = loginAccount("adult001", "13900000021");
        assertEquals("实名认证", ((TextView) host.view("dialog_title_tv")).getText().toString());
        certify(idBornYearsAgo(30));
        assertEquals("张三", user.realName);
        host.click("btn_mc_platform_close_iv");
        assertTrue(gameOpenedFor(user));
    }

    @Test
    public void aMinorGetsThePlayTimeLimit() {
        host.server.antiAddictionOn = true;
        host.server.minorSecondsLeft = 30;
        SdkServer.User user = loginAccount("minor001", "13900000022");
        certify(idBornYearsAgo(12));
        assertTrue(gameOpenedFor(user));
        // The server grants 30 seconds; after 29 idle seconds on the main looper the limit
        // callback has not been logged, and one more second must trigger it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(ShadowLog.getLogsForTag("callback_str").stream().noneMatch(item -> item.msg.equals("防沉迷回掉")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowLog.getLogsForTag("callback_str").stream().anyMatch(item -> item.msg.equals("防沉迷回掉")));
    }

    @Test
    public void rulesWithoutTheirDataStillLeadToTheGame() {
        host.server.on("Game/anti_wallow", call -> SdkServer.ok());
        SdkServer.User user = loginAccount("nodata01", "13900000024");
        host.click("btn_mc_platform_close_iv");
        assertTrue(gameOpenedFor(user));
    }

    @Test
    public void anUnboundAccountBindsItsPhoneThenPlays() {
        SdkServer.User user = loginAccount("nophone1", "");
        host.type("edt_mc_platform_bind_phone", "13900000023");
        host.click("btn_yzm");
        // Types whichever of two six-digit codes differs from the one the server sent, so the
        // first submit is sure to be wrong.
        host.type("edt_mc_platform_bind_yzm", "000000".equals(host.server.smsCodes.get("13900000023")) ? "111111" : "000000");
        host.type("edt_mc_platform_bind_pwd", "secret_2");
        host.click("btn_mc_platform_bind_submit");
        assertEquals("验证码错误", ((TextView) host.view("error_tips_tv")).getText().toString());
        assertFalse(gameOpenedFor(user));

        host.type("edt_mc_platform_bind_yzm", host.server.smsCodes.get("13900000023"));
        host.click("btn_mc_platform_bind_submit");
        assertEquals("13900000023", user.phone);
        assertTrue(gameOpenedFor(user));
    }
}
