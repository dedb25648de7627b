/*
 * Robolectric tests that drive the app through AppHost: `start` launches it before each test and
 * `stop` closes it after, so each test begins from a fresh launch. The tests cover the SDK state
 * after launch, the two-press back exit, the game web view with its popup menu on both cores,
 * device settings without the phone-state permission, and the customer-service page called from
 * the web page.
 */
package com.zenvivel.hgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.config.CTConstant;
import com.zenvivel.hgame.sdk.HGameActivity;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory;
import com.zenvivel.hgame.sdk.util.SystemSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Set anew by `start` for every test and closed in `stop`, so no test sees another's host.
     */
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

    @Test
    public void startInitialisesTheSdkAndOpensTheLogin() {
        // Right after launch, the SDK's TransparencyActivity is above MainActivity, so
        // `host.top()` is not `main` here.
        assertTrue(host.top() instanceof com.weldatra.paysdk.activity.TransparencyActivity);
        // The three values below are only meaningful once `haveReadGameInfo()` is true, since they
        // come from the game info and constants that launch loaded.
        assertTrue(ChannelAndGameInfo.getInstance().haveReadGameInfo());
        assertEquals("YOUR_GAME_ID", ChannelAndGameInfo.getInstance().getGameId());
        assertEquals("http://sdk.example/sdk.php/User/user_login", CTConstant.getInstance().getPlatformUserLoginUrl());
        assertEquals("YOUR_PRIVATE_KEY", CTConstant.getInstance().getMCHKEY());
    }

    @Test
    public void backTwiceAsksToExitAndConfirmFinishes() {
        // The first back press must not show a dialog: the latest AlertDialog is still null. Only
        // the second press brings up the confirm.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's effect may be posted to the looper, so `idle` runs pending work
        // before `isFinishing` is checked.
        host.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void gameViewLoadsTheUrlAndItsMenuActs() {
        HGameSDKAndroid.openGameView(main, "http://portal.example/game", MicroClientManager.OPEN_GAME_TYPE_X5, true);
        // Robolectric only records `startActivity`, so the intent is taken from the application's
        // shadow and HGameActivity is built and set up from it by hand.
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        HGameActivity game = Robolectric.buildActivity(HGameActivity.class, intent).setup().get();
        WebView webView = AppHost.webView(game);
        assertEquals("http://portal.example/game", shadowOf(webView).getLastLoadedUrl());

        // Each `onMenuOpened` shows a new popup, so its content view is read from the latest
        // PopupWindow each time rather than kept from before.
        game.onMenuOpened(0, null);
        View menu = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        TextView titleText = menu.findViewById(com.zenvivel.hgame.sdk.R.id.menu_item_title_bar_text);
        // The title-bar item's label flips between "隐藏导航栏" (hide) and "显示导航栏" (show). Clicking it
        // and reopening the menu must give the other label.
        assertEquals("隐藏导航栏", titleText.getText().toString());
        menu.findViewById(com.zenvivel.hgame.sdk.R.id.menu_item_title_bar).performClick();
        game.onMenuOpened(0, null);
        menu = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        assertEquals("显示导航栏", ((TextView) menu.findViewById(com.zenvivel.hgame.sdk.R.id.menu_item_title_bar_text)).getText().toString());

        // This clicks the reopened menu from the line above. Refresh is checked through the
        // WebView's cache clear, not a reload.
        menu.findViewById(com.zenvivel.hgame.sdk.R.id.menu_item_refresh).performClick();
        assertTrue(shadowOf(webView).wasClearCacheCalled());

        game.onMenuOpened(0, null);
        menu = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        menu.findViewById(com.zenvivel.hgame.sdk.R.id.menu_item_open_browser).performClick();
        // Open-in-browser starts an ACTION_VIEW intent for the same game URL from the game
        // activity, which must stay open.
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://portal.example/game", browser.getDataString());
        assertFalse(game.isFinishing());
    }

    @Test
    public void gameViewOnTheSystemCoreLoadsTheUrl() {
        // The system core is chosen by passing the enum's ordinal as the type. This test reaches
        // the game activity through `host.top()` after `idle`, not by building it from the
        // recorded intent.
        HGameSDKAndroid.openGameView(main, "http://portal.example/game", HGameBaseFactory.HGameCoreType.SYSTEM_WEB_VIEW.ordinal(), false);
        host.idle();
        assertEquals("http://portal.example/game", shadowOf(AppHost.webView(host.top())).getLastLoadedUrl());
    }

    @Test
    public void gameViewWithoutUrlTakesKeysAndTurning() {
        // Opened with no URL in the intent. The test only requires that a menu key, the menu, a
        // volume key and a configuration change leave the activity running.
        host.open(new Intent(AppHost.app(), HGameActivity.class));
        HGameActivity game = (HGameActivity) host.top();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        game.onMenuOpened(0, null);
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        game.onConfigurationChanged(game.getResources().getConfiguration());
        host.idle();
        assertFalse(game.isFinishing());
    }

    @Test
    public void systemSettingsWithoutThePhoneRightKeepTheOtherSettings() {
        // Only the phone-state permission is withdrawn: the equipment id becomes null, while the
        // app version is still read.
        shadowOf(AppHost.app().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        SystemSettings settings = SystemSettings.getInstance(AppHost.app());
        assertNull(settings.getEquipmentId());
        assertEquals("1.0.0", settings.getAppVersion());
    }

    @Test
    public void customerServiceOpensBeforeTheFirstRoleReport() {
        // No role has been reported at this point. The web page's call `MC.showCustomView` with
        // callback `cb` and `{}` must still bring up ServiceActivity.
        host.loginByPhone("13700000001");
        host.pageCall("MC", "showCustomView", "cb", "{}");
        assertTrue(host.top() instanceof com.weldatra.paysdk.activity.ServiceActivity);
    }
}
