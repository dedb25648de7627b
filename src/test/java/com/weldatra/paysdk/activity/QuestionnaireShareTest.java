/*
 * Robolectric tests for the questionnaire WebView, the share screen with its QR code and WeChat
 * send, a splash subclass and the banner image loader. There is no @Before: login builds and
 * launches AppHost only in the tests that need a signed-in user, which is why stop checks host for
 * null. pageCall and AppHost.pageCall stand in for page script, calling the JavaScript bridge
 * objects by reflection. Results are read back from Robolectric shadows: loaded URLs, evaluated
 * script, toasts, dialogs and the main looper clock.
 */
package com.weldatra.paysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.wxapi.WXEntryActivity;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.QuestionnaireModel;
import com.weldatra.paysdk.callback.QuestionnaireComplateCallback;
import com.weldatra.paysdk.callback.ShareToWxCallback;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.utils.BannerImageLoader;
import com.weldatra.server.SdkServer;
import com.zenvivel.hgame.AppHost;
import com.zenvivel.hgame.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Base64;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireShareTest {
    private AppHost host;
    private MainActivity main;

    /**
     * Creates and launches a new host, logs in by phone and returns the server's record for that
     * phone.
     */
    private SdkServer.User login(String phone) throws Exception {
        host = new AppHost();
        main = host.launch();
        host.loginByPhone(phone);
        return host.server.byPhone(phone);
    }

    @After
    public void stop() {
        // Tests that never call login leave host null.
        if (host != null) {
            host.close();
        }
    }

    /**
     * Finds the object registered as "chaotoo" on the WebView, looks up its public one-String
     * method by name and invokes it with the JSON, returning whatever that method returns.
     */
    private static Object pageCall(WebView page, String method, String json) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("chaotoo");
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        return m.invoke(bridge, json);
    }

    private WebView openQuestionnaire() {
        // getCommonParams starts the questionnaire screen; idle lets it open before its WebView is
        // read from the top activity.
        new QuestionnaireModel().getCommonParams(main);
        host.idle();
        return AppHost.webView(host.top());
    }

    @Test
    public void questionnaireOpensAtTheServersUrlSignsTheUserAndGuardsTheClose() throws Exception {
        SdkServer.User user = login("13800000021");
        // One-element array so the anonymous callback can count completions.
        int[] complete = {0};
        MCApiFactory.getMCApi().setQuestionnaireComplateCallback(new QuestionnaireComplateCallback() {
            public void onComplate() {
                complete[0]++;
            }
        });
        // The role is reported first so the signed user info can carry server s1 and role r1.
        host.pageCall("MC", "roleInfo", "cb", "{\"type\":0,\"serverid\":\"s1\",\"servername\":\"一区\",\"roleid\":\"r1\",\"rolename\":\"勇士\",\"rolelevel\":10}");
        WebView page = openQuestionnaire();
        assertTrue(host.top() instanceof QuestionnaireActivity);
        assertEquals("http://sdk.example/survey/1?user_id=" + user.id, shadowOf(page).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());

        // The page's getSid call is answered by evaluating getUserInfo("...") with Base64 JSON in
        // the page.
        pageCall(page, "getSid", "{\"sid\":\"abc\",\"sender\":\"survey\"}");
        host.idle();
        String script = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("getUserInfo(\""));
        // Cuts the Base64 payload out of the script: "getUserInfo(\"" is 13 characters and the
        // closing quote and parenthesis are 2.
        JSONObject info = new JSONObject(new String(Base64.getDecoder().decode(script.substring(13, script.length() - 2)), "UTF-8"));
        assertEquals(user.id, info.getString("user_id"));
        assertEquals(ChannelAndGameInfo.getInstance().getGameId(), info.getString("game_id"));
        assertEquals("s1", info.getString("server_id"));
        assertEquals("r1", info.getString("role_id"));
        assertEquals("abc", info.getString("sid"));
        // The TreeMap sorts keys, so the values are joined in key order once md5_sign is removed;
        // e.g. {a:"1", b:"2"} signs "12" + KEY, and the MD5 is printed as 32 zero-padded hex
        // digits.
        TreeMap<String, String> fields = new TreeMap<>();
        for (String key : (Iterable<String>) info::keys) {
            fields.put(key, info.getString(key));
        }
        String sign = fields.remove("md5_sign");
        byte[] md5 = MessageDigest.getInstance("MD5").digest((String.join("", fields.values()).trim() + SdkServer.KEY).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);

        // Not finished (status 0): closing asks first; 退出 leaves.
        pageCall(page, "showResult", "{\"status\":0}");
        // The dots view is taken before closing because the activity goes away with it.
        TextView dots = (TextView) host.view("point_tv");
        host.click("close_tv");
        // The completion callback has already fired on the close click, before the dialog is
        // answered.
        assertEquals(1, complete[0]);
        AlertDialog alert = (AlertDialog) AppHost.dialog();
        assertEquals("您尚未完整填写问卷，退出将无法获得奖励", shadowOf(alert).getMessage().toString());
        assertTrue(host.top() instanceof QuestionnaireActivity);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.idle();
        assertTrue(host.top() instanceof MainActivity);
        // The closed page's loading dots stop.
        String shownDots = dots.getText().toString();
        // One more second of main-looper time must not change the dots, so their updates stopped
        // with the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shownDots, dots.getText().toString());

        // Finished (status 1): the close button leaves at once.
        page = openQuestionnaire();
        pageCall(page, "showResult", "{\"status\":1}");
        host.click("close_tv");
        assertTrue(host.top() instanceof MainActivity);

        // A chosen survey the user may join opens, though the last one in the list is joined.
        host.server.joinedSurveyLast = true;
        new QuestionnaireModel().getCommonParamsWithID(main, "1");
        host.idle();
        assertEquals("http://sdk.example/survey/1?user_id=" + user.id, shadowOf(AppHost.webView(host.top())).getLastLoadedUrl());
    }

    /**
     * Copies the ARGB pixels into ZXing's luminance source and decodes with QRCodeReader; decode
     * throws when no code is found, which fails the test.
     */
    private static String qrText(Bitmap image) throws Exception {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void shareShowsTheQrCodeSavesSendsToWeChatAndReportsTheShareId() throws Exception {
        SdkServer.User user = login("13800000022");
        // A 720x1280 solid-colour screenshot is the shareBitmap the share picture is built from.
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.rgb(200, 220, 255));
        MCApiFactory.getMCApi().shareBitmap = shot;
        // Holds the id passed to onShareSuccess, or -1 after onShareFail.
        int[] shareId = {0};
        MCApiFactory.getMCApi().shareToWxCallback = new ShareToWxCallback() {
            public void onShareSuccess(int id) {
                shareId[0] = id;
            }

            public void onShareFail() {
                shareId[0] = -1;
            }
        };
        // Activity id 7 and its name go in as extras and must come back in the shared URL.
        host.open(new Intent(AppHost.app(), ShareActivity.class).putExtra("act_id", 7).putExtra("act_name", "周年庆"));
        Bitmap shown = ((BitmapDrawable) ((ImageView) host.view("img_iv")).getDrawable()).getBitmap();
        assertEquals(720, shown.getWidth());
        // The shown picture keeps the screenshot's 720 width, and its QR code holds the plain
        // SHARE_URL.
        assertEquals(Constant.SHARE_URL, qrText(shown));

        host.click("share_save_iv");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
        // Saving writes exactly one file named share_ plus 12 digits with a .jpg extension.
        assertTrue(saved.length == 1 && saved[0].matches("share_\\d{12}\\.jpg"));

        host.click("share_friend_iv");
        // WXAPIFactory.SENT records sent requests; the last one must target a WeChat chat session.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        byte[] jpeg = ((WXImageObject) req.message.mediaObject).imageData;
        String sharedUrl = qrText(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
        // The QR code in the JPEG sent to WeChat adds s=wx, t=hy, act_id, the UTF-8
        // percent-encoded act_name and u with the user id.
        assertEquals(Constant.SHARE_URL + "&s=wx&t=hy&act_id=7&act_name=%E5%91%A8%E5%B9%B4%E5%BA%86&u=" + user.id, sharedUrl);

        // A success response (type 2, errcode 0) opened in WXEntryActivity must report game_share
        // with the same URL, activity id and type, and the callback is expected to receive 1.
        host.open(new Intent(AppHost.app(), WXEntryActivity.class).putExtra("wx_resp_type", 2).putExtra("wx_resp_errcode", 0));
        SdkServer.Call share = host.server.last("game/game_share");
        assertEquals(sharedUrl, share.get("share_url"));
        assertEquals("7", share.get("activity_id"));
        assertEquals("hy", share.get("type"));
        assertEquals(1, shareId[0]);

        // Back: the closing screen may still draw its picture, so what it shows is not recycled.
        ImageView picture = (ImageView) host.view("img_iv");
        // The picture view is kept so its bitmap can be checked after the back press.
        host.top().onBackPressed();
        assertFalse(picture.getDrawable() != null && ((BitmapDrawable) picture.getDrawable()).getBitmap().isRecycled());
    }

    /**
     * Minimal concrete splash: it supplies a black background, and onSplashStop only records that
     * the splash ended.
     */
    public static class Splash extends SDKImgSplashActivity {
        boolean stopped;

        @Override
        public void onSplashStop() {
            stopped = true;
        }

        @Override
        public int getBackgroundColor() {
            return Color.BLACK;
        }
    }

    @Test
    public void splashShowsItsPictureThenStops() {
        // Only onCreate runs; the splash must already have set up its picture and animation there.
        Splash splash = Robolectric.buildActivity(Splash.class).create().get();
        // The content root's first child is the splash container, whose first child is the
        // picture.
        ViewGroup container = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        ImageView picture = (ImageView) container.getChildAt(0);
        int splash0 = splash.getResources().getIdentifier("img_splash_0", "drawable", splash.getPackageName());
        assertEquals(splash0, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // The container's animation is set to last 2000 ms.
        assertEquals(2000, container.getAnimation().computeDurationHint());
        assertFalse(splash.stopped);
        // Running the main looper plays the animation to its end, which must call onSplashStop.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.stopped);

        // Back from another screen, the picture plays once again (2 s), then the splash stops.
        splash.stopped = false;
        // Coming back from another screen must replay the picture; the looper time that passes
        // must be 2000 ms give or take 100.
        shadowOf(splash).callOnActivityResult(1, Activity.RESULT_OK, null);
        long start = SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.stopped);
        assertEquals(2000, SystemClock.uptimeMillis() - start, 100);
    }

    @Test
    public void bannerLoaderPutsThePictureIntoTheView() throws Exception {
        ImageView view = new ImageView(AppHost.app());
        int picture = AppHost.app().getResources().getIdentifier("img_splash_0", "drawable", AppHost.app().getPackageName());
        new BannerImageLoader().displayImage(AppHost.app(), picture, view);
        // Up to 200 rounds of 100 ms looper time plus a 25 ms real sleep let a load off the main
        // thread post its drawable; the loop ends as soon as one is set.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        // The loaded bitmap is expected to be 360 wide.
        assertEquals(360, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
