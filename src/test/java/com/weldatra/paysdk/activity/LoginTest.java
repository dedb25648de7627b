/*
 * Robolectric tests that drive the SDK login, registration, password-reset and relogin screens
 * through AppHost, which launches MainActivity, types into views, clicks views by resource name
 * and keeps its users and sent SMS codes in SdkServer. A new host is built in start and closed in
 * stop, so each test begins on its own screen stack and server state. Each test feeds input,
 * checks the toast, inline error or top activity at every step, and then ends with
 * assertGameOpenedFor. That helper reads the user id and token back out of the game page URL.
 */
package com.weldatra.paysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.server.SdkServer;
import com.zenvivel.hgame.AppHost;
import com.zenvivel.hgame.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Per-test harness built in start; recreateLoginScreen also reaches into its private
     * controllers list.
     */
    private AppHost host;
    /**
     * Activity returned by launch; it is the context handed to switchAccount and the place where
     * the relogin view is looked up.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        // Tests type into login fields straight away, so launch is expected to leave the login
        // screen on top.
        main = host.launch();
    }

    @After
    public void stop() {
        host.close();
    }

    /**
     * Parses host.gameUrl() and compares its uid and token query parameters with the user's
     * fields; MainActivity must also be on top again, which shows the login screen has closed.
     */
    private void assertGameOpenedFor(SdkServer.User user) {
        Uri url = Uri.parse(host.gameUrl());
        assertEquals(user.id, url.getQueryParameter("uid"));
        assertEquals(user.token, url.getQueryParameter("token"));
        assertTrue(host.top() instanceof MainActivity);
    }

    /**
     * Adds the account to the server with a phone already set, so that login is not expected to
     * stop at the binding dialog a phoneless account gets; the reset test also sends its code to
     * this phone.
     */
    private SdkServer.User accountWithPhone(String account, String password) {
        SdkServer.User user = host.server.addUser(account, password);
        user.phone = "13900000001";
        return user;
    }

    @Test
    public void phoneLoginWithTheSentCodeOpensTheGame() {
        host.type("edt_mc_platform_login_account", "13800000001");
        host.click("btn_yzm");
        Button sms = (Button) host.view("btn_yzm");
        // Once a code is requested, the button is disabled and shows the countdown starting at 60.
        assertFalse(sms.isEnabled());
        assertEquals("60", sms.getText().toString());

        // Picks a code that can never match: if the server sent 000000 it types 111111, and
        // otherwise it types 000000.
        host.type("edt_mc_platform_login_yzm", "000000".equals(host.server.smsCodes.get("13800000001")) ? "111111" : "000000");
        ((android.widget.CheckBox) host.view("rules_cb")).setChecked(true);
        host.click("btn_mc_platform_login");
        // A wrong code only raises a toast; the login screen stays on top for the retry.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof TransparencyActivity);

        // Uses the code the server recorded for this number, so the second attempt must succeed.
        host.type("edt_mc_platform_login_yzm", host.server.smsCodes.get("13800000001"));
        host.click("btn_mc_platform_login");
        // byPhone finds the user that the phone login created or matched.
        assertGameOpenedFor(host.server.byPhone("13800000001"));
    }

    @Test
    public void accountLoginChecksTheFormatThenOpensTheGame() {
        SdkServer.User user = accountWithPhone("player01", "secret_1");
        host.click("ll_account_login");
        // The same TextView is read after each click, so each failure must replace the previous
        // message.
        TextView error = (TextView) host.view("error_tips_tv");
        // Validation order is checked: empty account, then account length ("abc" is 3, under 6),
        // then password format (a space and "!" break the letters/digits/underscore rule), and
        // only then the server's password check.
        host.click("btn_mc_platform_login");
        assertEquals("账号不能为空", error.getText().toString());
        host.type("edt_mc_platform_login_account", "abc");
        host.click("btn_mc_platform_login");
        assertEquals("账号长度不能少于6位", error.getText().toString());
        host.type("edt_mc_platform_login_account", "player01");
        host.type("edt_mc_platform_login_password", "bad pwd!");
        host.click("btn_mc_platform_login");
        assertEquals("密码为6-32位字母、数字或下划线", error.getText().toString());
        // "wrong_1" passes the format rule at 7 characters but differs from the stored "secret_1",
        // so this error must come from the server.
        host.type("edt_mc_platform_login_password", "wrong_1");
        host.click("btn_mc_platform_login");
        assertEquals("密码错误", error.getText().toString());

        host.type("edt_mc_platform_login_password", "secret_1");
        host.click("btn_mc_platform_login");
        assertGameOpenedFor(user);
    }

    @Test
    public void savedAccountsFillTheAccountDialog() {
        accountWithPhone("player02", "secret_2");
        accountWithPhone("player03", "secret_3");
        // Logs in to both accounts in turn; switchAccount brings back the login screen and idle
        // lets it start.
        for (String account : new String[]{"player02", "player03"}) {
            MCApiFactory.getMCApi().switchAccount(main, false);
            host.idle();
            host.click("ll_account_login");
            host.type("edt_mc_platform_login_account", account);
            // Maps each account to its password, e.g. "player02" becomes "secret_2".
            host.type("edt_mc_platform_login_password", account.replace("player0", "secret_"));
            host.click("btn_mc_platform_login");
        }
        MCApiFactory.getMCApi().switchAccount(main, false);
        host.idle();
        host.click("ll_account_login");
        // After both logins the account field is prefilled with the most recent one, player03.
        assertEquals("player03", ((EditText) host.view("edt_mc_platform_login_account")).getText().toString());
        host.click("show_account_list_iv");
        ListPopupWindow list = shadowOf(AppHost.app()).getLatestListPopupWindow();
        // Position 1 of the saved-account popup is expected to be player02, the earlier login.
        list.performItemClick(1);
        assertEquals("player02", ((EditText) host.view("edt_mc_platform_login_account")).getText().toString());
        // Picking a saved account also fills its stored password.
        assertEquals("secret_2", ((EditText) host.view("edt_mc_platform_login_password")).getText().toString());
    }

    @Test
    public void theAgreementLinkOpensItsPage() {
        TextView agreement = (TextView) host.view("txt_mc_agreement");
        ((Spanned) agreement.getText()).getSpans(0, 8, ClickableSpan.class)[0].onClick(agreement);
        host.idle();
        assertTrue(host.top() instanceof WebViewActivity);
        assertEquals("用户协议", ((TextView) host.view("title_tv")).getText().toString());
        // The web page must load exactly the user-agreement URL from CTConstant.
        assertEquals(CTConstant.getInstance().getUserAgreementUrl(), shadowOf(AppHost.webView(host.top())).getLastLoadedUrl());
    }

    @Test
    public void cancelShowsReloginAndLoginWorksAgain() {
        // Cancelling login returns to the game with the relogin layout shown instead of a game
        // URL.
        host.click("cancel_iv");
        assertTrue(host.top() instanceof MainActivity);
        View relogin = main.findViewById(AppHost.id("login_layout"));
        assertEquals(View.VISIBLE, relogin.getVisibility());
        // Tapping the relogin layout must reopen the login screen, where a normal phone login
        // still works.
        relogin.performClick();
        host.idle();
        assertTrue(host.top() instanceof TransparencyActivity);
        host.loginByPhone("13800000002");
        assertGameOpenedFor(host.server.byPhone("13800000002"));
    }

    @Test
    public void switchAccountReloadsTheGameWithTheNewUser() {
        // The second login must replace the first user's uid and token in the reloaded game URL.
        host.loginByPhone("13800000003");
        assertGameOpenedFor(host.server.byPhone("13800000003"));
        MCApiFactory.getMCApi().switchAccount(main, false);
        host.idle();
        assertTrue(host.top() instanceof TransparencyActivity);
        host.loginByPhone("13800000004");
        assertGameOpenedFor(host.server.byPhone("13800000004"));
    }

    @Test
    public void registerLogsTheNewAccountIn() {
        accountWithPhone("taken01", "secret_9");
        host.click("ll_mc_platform_toquickregister");
        host.type("txt_mc_platform_quickregister_account", "newbie01");
        host.type("txt_mc_platform_quickregister_password", "secret_1");
        // Only the confirmation differs here, so the mismatch toast must appear before any server
        // call.
        host.type("txt_mc_platform_quickregister_password_two", "secret_2");
        ((android.widget.CheckBox) host.view("rules_cb")).setChecked(true);
        host.click("btn_mc_platform_quickregister");
        assertEquals("两次输入密码不一致!", ShadowToast.getTextOfLatestToast());

        // The passwords now match and only the account is taken, so the error comes from the
        // server.
        host.type("txt_mc_platform_quickregister_account", "taken01");
        host.type("txt_mc_platform_quickregister_password_two", "secret_1");
        host.click("btn_mc_platform_quickregister");
        assertEquals("用户已存在", ShadowToast.getTextOfLatestToast());

        host.type("txt_mc_platform_quickregister_account", "newbie01");
        host.click("btn_mc_platform_quickregister");
        // A new account has no phone: the binding dialog may be left for the game.
        host.click("btn_mc_platform_bind_cancle");
        assertGameOpenedFor(host.server.byAccount("newbie01"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        SdkServer.User user = accountWithPhone("player04", "old_pass");
        host.click("ll_account_login");
        host.click("btn_mc_platform_forgment_pwd");
        // The code is requested for the phone that accountWithPhone set.
        host.type("edt_mc_platform_account_or_phone", user.phone);
        host.click("btn_yzm");
        host.type("edt_mc_platform_login_yzm", "000000".equals(host.server.smsCodes.get(user.phone)) ? "111111" : "000000");
        host.type("edt_mc_platform_new_pwd", "new_pass");
        host.click("btn_mc_platform_submit_new_pwd");
        assertEquals("验证码错误", ((TextView) host.view("error_tips_tv")).getText().toString());

        // With the right code the new password is saved and the flow returns to account login.
        host.type("edt_mc_platform_login_yzm", host.server.smsCodes.get(user.phone));
        host.click("btn_mc_platform_submit_new_pwd");
        host.type("edt_mc_platform_login_account", "player04");
        // The old password must now fail and the new one succeed, which shows the reset changed
        // the stored password.
        host.type("edt_mc_platform_login_password", "old_pass");
        host.click("btn_mc_platform_login");
        assertEquals("密码错误", ((TextView) host.view("error_tips_tv")).getText().toString());
        host.type("edt_mc_platform_login_password", "new_pass");
        host.click("btn_mc_platform_login");
        assertGameOpenedFor(user);
    }

    /** Re-creates the login screen as Android does after a configuration change. */
    @SuppressWarnings("unchecked")
    private void recreateLoginScreen() throws ReflectiveOperationException {
        // Reads AppHost's private controllers list by reflection and recreates only the controller
        // whose activity is on top; if none matches, nothing is recreated.
        java.lang.reflect.Field controllers = AppHost.class.getDeclaredField("controllers");
        controllers.setAccessible(true);
        for (ActivityController<? extends Activity> c : (List<ActivityController<? extends Activity>>) controllers.get(host)) {
            if (c.get() == host.top()) {
                c.recreate();
                break;
            }
        }
        // Lets the recreated activity finish its lifecycle before the next lookup.
        host.idle();
    }

    @Test
    public void recreatedLoginScreenStillLogsIn() throws Exception {
        host.click("ll_account_login");
        // Opens the register form inside the login screen before recreating it.
        host.click("register_tv");
        recreateLoginScreen();
        // After recreation the register form is expected to be gone, and a second recreation must
        // still leave a working phone login.
        assertNull(host.view("btn_mc_platform_quickregister"));
        recreateLoginScreen();
        host.loginByPhone("13800000005");
        assertGameOpenedFor(host.server.byPhone("13800000005"));
    }
}
