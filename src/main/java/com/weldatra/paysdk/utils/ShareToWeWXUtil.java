/*
 * Shares a bitmap to WeChat as an image message through the WeChat open SDK, using the app id from
 * Constant. One instance serves the whole process.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weldatra.paysdk.common.Constant;

/**
 * Shares pictures to WeChat; WeChat's answer comes to WXEntryActivity (type 2).
 */
public class ShareToWeWXUtil {
    private static ShareToWeWXUtil instance;
    private final Context context;

    private ShareToWeWXUtil(Context context) {
        // Only the application context is kept, so the singleton never holds an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static ShareToWeWXUtil getInstance(Context context) {
        if (instance == null) {
            // The first caller's context fixes the instance, and later contexts are ignored.
            instance = new ShareToWeWXUtil(context);
        }
        return instance;
    }

    /**
     * scene 0: to a friend (会话), 1: to the friends' feed (朋友圈).
     */
    public void sharePicToWX(Bitmap bitmap, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based id, so requests sent in different milliseconds are told apart.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = new WXMediaMessage(new WXImageObject(bitmap));
        // Any scene value other than the timeline, for example 5, is sent to a chat.
        req.scene = scene == SendMessageToWX.Req.WXSceneTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WXAPIFactory.createWXAPI(context, Constant.WXAPPID, false).sendReq(req);
    }
}
