/*
 * Tests payments started from the game page. The page calls showPayView through the HGameNative
 * bridge, and the app either opens ChoosePayActivity or shows a blocking dialog in MainActivity's
 * fragment manager. The result returns to the page as a hdJsConn.payCallback script with a status.
 * Users are created on the SdkServer with coins, a phone and optionally an ID number, then logged
 * in by phone. Setting antiAddictionOn before the login turns on the rules for minors and real
 * names.
 */
package com.weldatra.paysdk.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.ChoosePayActivity;
import com.weldatra.paysdk.dialog.PlatformNoCertificateTipsDialog;
import com.weldatra.paysdk.dialog.PlatformRechargeDialog;
import com.weldatra.server.SdkServer;
import com.zenvivel.hgame.AppHost;
import com.zenvivel.hgame.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private AppHost host;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        main = host.launch();
    }

    @After
    public void stop() {
        host.close();
    }

    /** A user with a bound phone (and, for an age, a real name and ID number), logged in. */
    private SdkServer.User login(String phone, int age) {
        // The account name is the phone with a p in front; the login below uses the phone itself.
        SdkServer.User user = host.server.addUser("p" + phone, "secret_1");
        user.phone = phone;
        if (age > 0) {
            user.realName = "张三";
            // The birth date lies age years and one month back, formatted as yyyyMMdd between a
            // fixed prefix and suffix, so the user has already turned age; for example, age 12
            // gives a 12-year-old.
            user.idcard = "110101" + LocalDate.now().minusYears(age).minusMonths(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "0011";
        }
        host.loginByPhone(phone);
        // The game URL is the assertion's message, shown if the uid is not in it.
        assertTrue(host.gameUrl(), host.gameUrl().contains("uid=" + user.id));
        return user;
    }

    private void pagePays(String amount) {
        // payData is itself JSON placed as a string value inside the args JSON, so its quotes are
        // escaped twice in the literal; amount 6.00 ends up as \"amount\":\"6.00\" in the args.
        String payData = "{\\\"orderId\\\":\\\"cp1\\\",\\\"productName\\\":\\\"元宝\\\",\\\"goodsId\\\":\\\"g1\\\",\\\"amount\\\":\\\"" + amount + "\\\",\\\"count\\\":1}";
        host.pageCall("MC", "showPayView", "cb", "{\"payData\":\"" + payData + "\"}");
    }

    private void assertPageGot(String status) {
        String js = host.lastPageScript();
        // Only the start of the callback is checked, up to the status value, and the page activity
        // must be back on top.
        assertTrue(js, js.startsWith("hdJsConn.payCallback({\"status\":\"" + status + "\""));
        assertTrue(host.top() instanceof MainActivity);
    }

    private String text(String name) {
        return ((TextView) host.view(name)).getText().toString();
    }

    @Test
    public void platformCoinPayLowersTheBalanceOnlyWhenItIsEnough() {
        SdkServer.User user = login("13900000011", 0);
        user.coins = 5;
        int calls = host.server.calls.size();
        // An empty payData reaches no server and sends no callback.
        host.pageCall("MC", "showPayView", "cb", "{\"payData\":\"\"}");
        assertEquals(calls, host.server.calls.size());
        assertNull(host.lastPageScript());
        // A role report of type 0 comes first, so the order below carries server s1 and role r1.
        host.pageCall("MC", "roleInfo", "cb", "{\"type\":0,\"serverid\":\"s1\",\"servername\":\"一区\",\"roleid\":\"r1\",\"rolename\":\"勇士\",\"rolelevel\":10}");
        pagePays("6.00");
        assertTrue(host.top() instanceof ChoosePayActivity);
        assertEquals("元宝", text("txt_mch_goods_name"));
        assertEquals("6.00元", text("txt_mch_goods_price"));
        assertEquals("平台币余额：5", text("txt_mch_ptb_balance"));
        assertEquals(View.VISIBLE, host.view("btn_mch_wx_pay").getVisibility());
        host.click("btn_mch_ptb_pay");
        // With 5 coins, a 6.00 pay is refused with a toast and nothing changes.
        assertEquals("平台币余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(5, user.coins);
        assertNull(host.lastPageScript());

        user.coins = 10;
        host.click("btn_mch_ptb_pay");
        // With 10 coins, the same pay leaves 10 - 6 = 4.
        assertEquals(4, user.coins);
        assertPageGot("SUCCESS");
        SdkServer.Call order = host.server.orders.values().iterator().next().call;
        // The order's extend holds the game's orderId cp1; goods and count come from payData, and
        // server and role come from the role report.
        assertEquals("cp1 g1 1 s1 r1", String.join(" ", order.get("extend"), order.get("good_id"), order.get("good_count"), order.get("server_id"), order.get("role_id")));
    }

    @Test
    public void weChatPayReportsWhatTheBillingServiceSays() {
        login("13900000012", 0);
        pagePays("6.00");
        host.click("btn_mch_wx_pay");
        // Leaving the pay dialog with back before the order is paid reports ERROR.
        host.dialog().onBackPressed();
        host.idle();
        assertPageGot("ERROR");

        pagePays("6.00");
        host.click("btn_mch_wx_pay");
        // The order number is read from the URL the pay dialog's web view loaded, and that order
        // is marked paid on the server before back is pressed.
        String payPage = shadowOf(AppHost.webView(host.dialog().getWindow().getDecorView())).getLastLoadedUrl();
        host.server.markPaid(Uri.parse(payPage).getQueryParameter("order_no"));
        host.dialog().onBackPressed();
        host.idle();
        assertPageGot("SUCCESS");
    }

    @Test
    public void backOnThePayScreenCancels() {
        login("13900000013", 0);
        pagePays("6.00");
        // Both key down and key up are sent, as a real back press does.
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.idle();
        assertPageGot("CANCEL");
    }

    @Test
    public void aMinorOverTheSinglePayLimitSeesItsText() {
        host.server.antiAddictionOn = true;
        login("13900000014", 12);
        // 60.00 is over the single-pay limit in the tip text for a 12-year-old, so the recharge
        // dialog shows and the pay screen does not open.
        pagePays("60.00");
        assertTrue(main.getFragmentManager().findFragmentByTag("CTPayModel") instanceof PlatformRechargeDialog);
        assertEquals("8至16周岁的用户单笔充值不得超过50元", text("txt_mch_recharge_tips"));
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void aMinorsMonthAllowanceCountsWhatWasPaid() {
        host.server.antiAddictionOn = true;
        SdkServer.User user = login("13900000016", 12);
        user.coins = 500;
        // Four orders of 45.00, each paid with platform coins, make 180 this month.
        for (int i = 0; i < 4; i++) {
            pagePays("45.00");
            host.click("btn_mch_ptb_pay");
            assertPageGot("SUCCESS");
        }
        // The fifth pay comes after a fresh login of the same user, so the paid total must carry
        // over past the account switch.
        MCApiFactory.getMCApi().switchAccount(main, false);
        host.idle();
        host.loginByPhone("13900000016");
        int calls = host.server.calls.size();
        // 180 + 45 = 225 goes past the monthly allowance in the tip text, so no server call is
        // made and the dialog shows.
        pagePays("45.00");
        assertTrue(main.getFragmentManager().findFragmentByTag("CTPayModel") instanceof PlatformRechargeDialog);
        assertEquals("8至16周岁的用户每月充值不得超过200元", text("txt_mch_recharge_tips"));
        assertEquals(calls, host.server.calls.size());
        assertTrue(host.top() instanceof MainActivity);

        // 180 + 15 = 195 stays within the allowance, so the pay screen opens.
        pagePays("15.00");
        assertTrue(host.top() instanceof ChoosePayActivity);
    }

    @Test
    public void noRealNameWhenItIsRequiredBlocksThePay() {
        // The ID number is set after login, while the real name stays empty.
        login("13900000015", 0).idcard = "110101" + LocalDate.now().minusYears(30).format(DateTimeFormatter.BASIC_ISO_DATE) + "0011";
        // The rules are read at login only: they are switched on afterwards and fetched again
        // (with them on at login, the certification dialog stands before the game page).
        host.server.antiAddictionOn = true;
        NewAntiAddictionModel.getInstance().requestNewAntiAddictionInfo();
        host.idle();
        pagePays("6.00");
        assertTrue(main.getFragmentManager().findFragmentByTag("CTPayModel") instanceof PlatformNoCertificateTipsDialog);
        assertTrue(text("txt_mch_recharge_tips").startsWith("根据国家规定，未实名认证的用户不能充值"));
    }

    @Test
    public void aPayWithoutArgumentsIsAnsweredAsFailed() {
        login("13900000017", 0);
        // Empty args, not even an empty JSON object, are answered with ERROR.
        host.pageCall("MC", "showPayView", "cb", "");
        assertPageGot("ERROR");
    }
}
