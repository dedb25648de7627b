/*
 * Static fields hold whatever the client passes through the init and set methods; each call
 * overwrites the earlier values, and no code in this class reads them back. openGameView depends
 * only on its arguments: it packs the URL, core type and title flag into an intent that starts
 * HGameActivity.
 */
package com.zenvivel.hgame.sdk;

import android.content.Context;
import android.content.Intent;

import com.zenvivel.hgame.sdk.browser.HGameInterface;

/**
 * Static entry of the game host: it keeps the current host activity and the client's settings,
 * and opens the standalone game screen.
 */
public class HGameSDKAndroid {
    /**
     * Replaced by each initWithHGameActivity call; only the latest host is kept.
     */
    private static HGameInterface sHost;
    private static String sWXAppId, sWXAppKey;
    private static String sWeiboAppId, sWeiboCallback, sWeiboScope;
    private static String sQQAppId, sQQScope;
    private static String sName, sAppVersion, sGameId, sAppId, sCoreType, sOpenGameType;
    private static int sIcon;

    public static void initWithHGameActivity(HGameInterface host) {
        sHost = host;
    }

    public static void initWX(String appId, String appKey) {
        sWXAppId = appId;
        sWXAppKey = appKey;
    }

    public static void initWeibo(String appId, String callback, String scope) {
        sWeiboAppId = appId;
        sWeiboCallback = callback;
        sWeiboScope = scope;
    }

    public static void initQQ(String appId, String scope) {
        sQQAppId = appId;
        sQQScope = scope;
    }

    public static void setMicroClientInfo(String name, String appVersion, String gameId, String appId, String coreType, String openGameType) {
        sName = name;
        sAppVersion = appVersion;
        sGameId = gameId;
        sAppId = appId;
        sCoreType = coreType;
        sOpenGameType = openGameType;
    }

    public static void setIcon(int icon) {
        sIcon = icon;
    }

    /**
     * Opens url in HGameActivity; openType is an HGameCoreType ordinal.
     */
    public static void openGameView(Context context, String url, int openType, boolean showTitle) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so on Android the context passed in has to be one that
        // can start an activity directly, such as an activity.
        Intent intent = new Intent(context, HGameActivity.class);
        intent.putExtra(HGameActivity.EXTRA_URL, url);
        intent.putExtra(HGameActivity.EXTRA_CORE_TYPE, openType);
        intent.putExtra(HGameActivity.EXTRA_SHOW_TITLE, showTitle);
        context.startActivity(intent);
    }
}
