package com.weldatra.paysdk.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Values the server and the share and WeChat screens hand on to one another.
 */
public class Constant {
    /**
     * Every field here is a mutable static shared by all screens, and each string is "" until set.
     */
    public static String WXAPPID = "";

    // 分享
    public static String SHARE_URL = "";
    public static String FINAL_SHARE_URL = "";
    public static String SHARE_SOURCE = "";
    public static String SHARE_TYPE = "";
    /**
     * 0 until a share activity id is set.
     */
    public static int SHARE_ACTIVITY_ID;
    public static String SHARE_ACTIVITY_NAME = "";

    /**
     * One shared list, so a change made by one screen is seen by every reader.
     */
    public static List<String> BANNER_IMG_LIST = new ArrayList<>();

    // 广告: 穿山甲 (merchant 2) and 腾讯 (merchant 3) ids from the activation reply
    public static String AD_CSJ_APPID = "";
    public static String AD_CSJ_SPLASH_POS_ID = "";
    public static String AD_CSJ_BANNER_POS_ID = "";
    public static String AD_CSJ_UNIFIEDINTERSTITIAL_POS_ID = "";
    public static String AD_CSJ_REWARD_VIDEO_POS_ID = "";
    public static String AD_TENCENT_APPID = "";
    public static String AD_TENCENT_SPLASH_POS_ID = "";
    public static String AD_TENCENT_BANNER_POS_ID = "";
    public static String AD_TENCENT_UNIFIEDINTERSTITIAL_POS_ID = "";
    public static String AD_TENCENT_REWARD_VIDEO_POS_ID = "";
}
