/*
 * Drives the account centre through its screens against the SdkServer that AppHost starts. Each
 * test logs in by phone in start, opens PersonalInfoActivity, acts on views found by resource
 * name, and then checks both the screen and the server's User record. openCentre and tapTile take
 * the host as an argument, so other test classes can reuse them. Host actions that click or open
 * an activity run the main looper until it is quiet, so the assertion right after such an action
 * sees the finished result.
 */
package com.weldatra.paysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.server.SdkServer;
import com.zenvivel.hgame.AppHost;
import com.zenvivel.hgame.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * Phone used for the login in start; byPhone then returns the same server record that the
     * tests read back and change.
     */
    private static final String PHONE = "13800000021";
    private AppHost host;
    private MainActivity main;
    private SdkServer.User user;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        main = host.launch();
        host.loginByPhone(PHONE);
        // Taken after the login, so this is the record the login used; tests set its fields
        // directly (the nickname before the centre opens) and read them back after UI actions.
        user = host.server.byPhone(PHONE);
    }

    @After
    public void stop() {
        host.close();
    }

    /** Opens the user centre after the login, as the game would. */
    static void openCentre(AppHost host) {
        host.open(new Intent(AppHost.app(), PersonalInfoActivity.class));
    }

    /** The views named name under root, in order. */
    static List<TextView> views(View root, String name) {
        List<TextView> found = new ArrayList<>();
        // A depth-first walk in pre-order, so the list follows the layout's child order; a
        // matching view that is not a TextView throws ClassCastException.
        if (root.getId() == AppHost.id(name)) {
            found.add((TextView) root);
        }
        // The loop condition also tests the type, so a leaf view ends the recursion without
        // visiting any children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), name));
        }
        return found;
    }

    static List<String> texts(List<TextView> views) {
        List<String> texts = new ArrayList<>();
        views.forEach(v -> texts.add(v.getText().toString()));
        return texts;
    }

    static void tapTile(AppHost host, String label) {
        // Clicks the parent of every label equal to label; with no match nothing is clicked, but
        // the looper still runs.
        for (TextView tile : views(host.view("other_rv"), "center_name")) {
            if (tile.getText().toString().equals(label)) {
                ((View) tile.getParent()).performClick();
            }
        }
        host.idle();
    }

    private String text(String name) {
        return ((TextView) host.view(name)).getText().toString();
    }

    private static String string(String name) {
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException, so a misspelled name fails the test.
        return AppHost.app().getString(AppHost.app().getResources().getIdentifier(name, "string", AppHost.app().getPackageName()));
    }

    @Test
    public void theCentreShowsAccountNicknameAndTiles() {
        // Set on the server before the centre opens, so the nickname field must show what the
        // server holds.
        user.nickname = "剑客";
        openCentre(host);
        assertEquals("剑客", text("et_mch_update_nike"));
        assertEquals("账号：" + PHONE, text("txt_mch_float_account"));
        assertEquals(Arrays.asList("游戏礼包", "新闻资讯", "修改密码", "绑定手机", "实名认证", "人工客服"),
                texts(views(host.view("other_rv"), "center_name")));
    }

    @Test
    public void editedNicknameIsStoredAndAnEmptyOneRefused() {
        openCentre(host);
        // This click enables the field, as the assertion below checks; the DONE action then stores
        // the text and disables the field again.
        host.click("iv_mch_nike_name");
        EditText nick = (EditText) host.view("et_mch_update_nike");
        assertTrue(nick.isEnabled());
        nick.setText("新昵称");
        nick.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.idle();
        assertEquals("新昵称", user.nickname);
        assertFalse(nick.isEnabled());

        // An empty nickname is refused with the toast from the please_input_nickname string.
        nick.setText("");
        nick.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.idle();
        assertEquals(string("please_input_nickname"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
        openCentre(host);
        tapTile(host, "修改密码");
        String old = user.password;
        host.type("edt_oldPwd", old);
        host.type("edt_newPwd", "newpass_1");
        host.type("edt_subPwd", "newpass_1");
        // A wrong captcha shows sms_code_error and leaves the stored password as it was.
        host.type("edt_cheNum", "????");
        host.click("btnSub");
        assertEquals(string("sms_code_error"), text("error_tips_tv"));
        assertEquals(old, user.password);

        // The expected captcha is held in ChangePasswordActivity's private checkNumber field, read
        // by reflection from the top activity.
        java.lang.reflect.Field captcha = ChangePasswordActivity.class.getDeclaredField("checkNumber");
        captcha.setAccessible(true);
        host.type("edt_cheNum", (String) captcha.get(host.top()));
        host.click("btnSub");
        assertEquals("newpass_1", user.password);
        // The account list saved on the device begins with the phone, then the new password, then
        // a further comma-separated field.
        String saved = CommonUtils.getAccountAcache(AppHost.app()).getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY);
        assertTrue(saved.startsWith(PHONE + ",newpass_1,"));

        // After the account switch the login screen returns; the old password is refused there,
        // and the new one loads the game page with the user's token.
        MCApiFactory.getMCApi().switchAccount(main, false);
        host.idle();
        host.click("ll_account_login");
        host.type("edt_mc_platform_login_account", PHONE);
        host.type("edt_mc_platform_login_password", old);
        host.click("btn_mc_platform_login");
        assertEquals("密码错误", text("error_tips_tv"));
        host.type("edt_mc_platform_login_password", "newpass_1");
        host.click("btn_mc_platform_login");
        assertEquals(user.token, Uri.parse(host.gameUrl()).getQueryParameter("token"));
        // No value in the weldatra_sdk preferences may equal the new password in plain form.
        assertFalse(AppHost.app().getSharedPreferences("weldatra_sdk", 0).getAll().containsValue("newpass_1"));
    }

    @Test
    public void phoneAndCertificationAreBoundFromTheirTiles() {
        openCentre(host);
        // Kept so the test can check that both binding screens return to this same centre
        // instance.
        PersonalInfoActivity centre = (PersonalInfoActivity) host.top();
        tapTile(host, "绑定手机");
        host.type("edt_mc_platform_bind_phone", "13900000022");
        host.click("btn_yzm");
        // The server records the SMS code it sent for each phone, so btn_yzm must be clicked first
        // for this entry to exist.
        host.type("edt_mc_platform_bind_yzm", host.server.smsCodes.get("13900000022"));
        host.type("edt_mc_platform_bind_pwd", "bindpass_1");
        host.click("btn_mc_platform_bind_submit");
        assertEquals("13900000022", user.phone);
        assertTrue(host.top() == centre);

        tapTile(host, "实名认证");
        host.type("edt_mc_platform_bind_name", "张三");
        host.type("edt_mc_platform_bind_idcard", "110101199003071234");
        host.click("btn_mc_platform_bind");
        assertEquals("张三", user.realName);
        assertEquals("110101199003071234", user.idcard);
        assertTrue(host.top() == centre);
    }

    @Test
    public void fiveQuickTapsOnTheTitleShowTheSdkVersion() {
        openCentre(host);
        // Advances the looper clock by three seconds and runs what was posted for that time; the
        // taps below then all fall at the same clock instant.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String version = MCApiFactory.getMCApi().getWeldaTraVersion();
        View title = host.view("vip_centent_name_tv");
        // Four taps do not yet show the version toast; the fifth does.
        for (int i = 0; i < 4; i++) {
            title.performClick();
        }
        assertNotEquals(version, ShadowToast.getTextOfLatestToast());
        title.performClick();
        assertEquals(version, ShadowToast.getTextOfLatestToast());
    }
}
