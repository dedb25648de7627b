/*
 * Fetches activation settings from the server and spreads them into static configuration, saved
 * preferences and an optional ad module. requestserActivation stores the context and posts a
 * request, and the reply reaches mHandler as message 128 with a JSON object, or as message 129. On
 * 128 the handler may show a forced update dialog, parses ad settings through analyzeAd, and
 * updates the share URL and banner list in Constant. On 129 it clears the saved ad keys. analyzeAd
 * builds a semicolon-joined summary and hands it to setAdInfo, which calls the ad module by
 * reflection so activation still completes when that class is absent.
 */
package com.weldatra.paysdk.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.http.process.UserActivationProcess;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.PreSharedManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserActivationModel {
    public static final String TAG = "UserActivationModel";
    private static UserActivationModel instance = null;
    /**
     * Set by requestserActivation and used by the handler for the dialog and for preferences, so
     * it must be assigned before any reply is handled. The singleton keeps this reference.
     */
    private Context mContext;

    public static UserActivationModel getInstance() {
        if (instance == null) {
            instance = new UserActivationModel();
        }
        return instance;
    }

    /**
     * Created along with the singleton, so replies run on the looper of the thread that first
     * called getInstance.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 128:
                    JSONObject object = (JSONObject) msg.obj;
                    int force = object.optInt("force");
                    // Only a force value of 1 shows the update dialog. A missing key reads as 0,
                    // so no dialog appears.
                    if (force == 1) {
                        String gameVersionInfo = object.optString("game_version_info");
                        String downUrl = object.optString("down_url");
                        DialogUtil.update_game_app_dialog(mContext, false, downUrl, gameVersionInfo);
                    }
                    analyzeAd(object);
                    // optString yields an empty string when share_url is absent, so a reply
                    // without it replaces any earlier URL.
                    Constant.SHARE_URL = object.optString("share_url");

                    if (object.has("picture_path")) {
                        JSONArray jsonArray = object.optJSONArray("picture_path");
                        // An empty or absent array keeps the previous banner list. A non-empty one
                        // replaces it with a fresh list; for example, ["a","b"] gives a two-item
                        // list in that order.
                        if (jsonArray.length() > 0) {
                            String[] bannerList = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                bannerList[i] = jsonArray.optString(i);
                            }
                            Constant.BANNER_IMG_LIST = new ArrayList<>();
                            Constant.BANNER_IMG_LIST.addAll(Arrays.asList(bannerList));
                        }
                    }

                    break;
                case 129:
                    // Sets to empty strings the same five keys that analyzeAd writes.
                    PreSharedManager.setString("AD_DEFAULT_TYPE", "", mContext);
                    PreSharedManager.setString("AD_CSJ_APPID", "", mContext);
                    PreSharedManager.setString("AD_CSJ_SPLASH_POS_ID", "", mContext);
                    PreSharedManager.setString("AD_TENCENT_APPID", "", mContext);
                    PreSharedManager.setString("AD_TENCENT_SPLASH_POS_ID", "", mContext);
                    break;
            }
        }
    };

    /*
     * 请求用户激活信息，结果由 mHandler 处理
     */
    public void requestserActivation(Context context) {
        // The context is saved before posting so the handler has it when the reply arrives. A
        // later call replaces it, including for replies still pending.
        mContext = context;
        UserActivationProcess proc = new UserActivationProcess();
        proc.post(mHandler);
    }

    /**
     * 解析广告
     *
     * @param jsonObject
     */
    private void analyzeAd(JSONObject jsonObject) {
        // Both keys must be present. Otherwise no Constant ad field or saved preference is touched
        // and setAdInfo is not called.
        if (jsonObject.has("default_android") && jsonObject.has("android")) {
            int defaultType = jsonObject.optInt("default_android");
            PreSharedManager.setString("AD_DEFAULT_TYPE", String.valueOf(defaultType), mContext);
            JSONArray adArray = jsonObject.optJSONArray("android");
            // Entries with merchant_id "2" fill the first group of Constant ad fields, and entries
            // with "3" fill the second. Other ids are skipped, and a later entry with the same id
            // and ad_type overwrites an earlier one.
            for (int i = 0; i < adArray.length(); i++) {
                if (adArray.optJSONObject(i).optString("merchant_id").equals("2")) {
                    Constant.AD_CSJ_APPID = adArray.optJSONObject(i).optString("media_id");
                    JSONArray adInfoArray = adArray.optJSONObject(i).optJSONArray("ad");
                    // ad_type values 1 to 4 select the splash, banner, interstitial and reward
                    // video slot ids, and other types are ignored. Slots not named in this reply
                    // keep whatever value Constant already held.
                    for (int j = 0; j < adInfoArray.length(); j++) {
                        String adType = adInfoArray.optJSONObject(j).optString("ad_type");
                        switch (adType) {
                            case "1":
                                //广告 开屏 位置 id
                                Constant.AD_CSJ_SPLASH_POS_ID = adInfoArray.optJSONObject(j).optString("ad_id");
                                break;
                            case "2":
                                //广告 banner 位置 id
                                Constant.AD_CSJ_BANNER_POS_ID = adInfoArray.optJSONObject(j).optString("ad_id");
                                break;
                            case "3":
                                //广告 插屏 位置 id
                                Constant.AD_CSJ_UNIFIEDINTERSTITIAL_POS_ID = adInfoArray.optJSONObject(j).optString("ad_id");
                                break;
                            case "4":
                                //广告 激励视频 位置 id
                                Constant.AD_CSJ_REWARD_VIDEO_POS_ID = adInfoArray.optJSONObject(j).optString("ad_id");
                                break;
                            default:
                                break;
                        }
                    }
                } else if (adArray.optJSONObject(i).optString("merchant_id").equals("3")) {
                    Constant.AD_TENCENT_APPID = adArray.optJSONObject(i).optString("media_id");
                    JSONArray adInfoArray = adArray.optJSONObject(i).optJSONArray("ad");
                    for (int j = 0; j < adInfoArray.length(); j++) {
                        String adType = adInfoArray.optJSONObject(j).optString("ad_type");
                        switch (adType) {
                            case "1":
                                //广告 开屏 位置 id
                                Constant.AD_TENCENT_SPLASH_POS_ID = adInfoArray.optJSONObject(j).optString("ad_id");
                                break;
                            case "2":
                                //广告 banner 位置 id
                                Constant.AD_TENCENT_BANNER_POS_ID = adInfoArray.optJSONObject(j).optString("ad_id");
                                break;
                            case "3":
                                //广告 插屏 位置 id
                                Constant.AD_TENCENT_UNIFIEDINTERSTITIAL_POS_ID = adInfoArray.optJSONObject(j).optString("ad_id");
                                break;
                            case "4":
                                //广告 激励视频 位置 id
                                Constant.AD_TENCENT_REWARD_VIDEO_POS_ID = adInfoArray.optJSONObject(j).optString("ad_id");
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            // Each group is joined in a fixed order: app id, splash, banner, interstitial, reward
            // video. An empty field still keeps its separator, so a field is identified by its
            // position.
            String csjInfo = Constant.AD_CSJ_APPID + ";" + Constant.AD_CSJ_SPLASH_POS_ID + ";" + Constant.AD_CSJ_BANNER_POS_ID + ";" + Constant.AD_CSJ_UNIFIEDINTERSTITIAL_POS_ID + ";" + Constant.AD_CSJ_REWARD_VIDEO_POS_ID;
            String tencentInfo = Constant.AD_TENCENT_APPID + ";" + Constant.AD_TENCENT_SPLASH_POS_ID + ";" + Constant.AD_TENCENT_BANNER_POS_ID + ";" + Constant.AD_TENCENT_UNIFIEDINTERSTITIAL_POS_ID + ";" + Constant.AD_TENCENT_REWARD_VIDEO_POS_ID;
            // Only each group's app id and splash slot id are saved to preferences. The banner,
            // interstitial and reward ids stay in Constant alone.
            PreSharedManager.setString("AD_CSJ_APPID", Constant.AD_CSJ_APPID, mContext);
            PreSharedManager.setString("AD_CSJ_SPLASH_POS_ID", Constant.AD_CSJ_SPLASH_POS_ID, mContext);
            PreSharedManager.setString("AD_TENCENT_APPID", Constant.AD_TENCENT_APPID, mContext);
            PreSharedManager.setString("AD_TENCENT_SPLASH_POS_ID", Constant.AD_TENCENT_SPLASH_POS_ID, mContext);
            // Eleven fields in all: the default type, then five per group. For example,
            // "1;A;B;C;D;E;F;G;H;I;J" has default type 1, A to E from merchant 2 and F to J from
            // merchant 3.
            String adInfo = defaultType + ";" + csjInfo + ";" + tencentInfo;
            setAdInfo(adInfo);
        }
    }

    /**
     * Each caught exception is logged and not rethrown, so a missing ad module or a failing
     * setAdInfo does not interrupt activation handling.
     */
    private void setAdInfo(String msg) {
        Class<?> cls = null;
        try {
            // Each call creates a new instance through the no-argument constructor and passes the
            // string to its setAdInfo(String).
            cls = Class.forName("com.chaotoo.adlibrary.AdApiFactory");
            // 调用此类的类对象，调用无参构造函数,获得一个实例对象
            Object adObject = cls.newInstance();
            //获取指定方法对象，需要指定方法名和参数类型
            Method method = cls.getMethod("setAdInfo", String.class);
            //通过已获取到的方法对象，调用对应方法
            method.invoke(adObject, msg);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            CTLog.i(TAG, "setAdInfo--反射调用失败1-ClassNotFoundException： " + e.getMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            CTLog.i(TAG, "setAdInfo--反射调用失败2-NoSuchMethodException： " + e.getMessage());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            CTLog.i(TAG, "setAdInfo--反射调用失败3-IllegalArgumentException： " + e.getMessage());
        } catch (InstantiationException e) {
            e.printStackTrace();
            CTLog.i(TAG, "setAdInfo--反射调用失败4-InstantiationException： " + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            CTLog.i(TAG, "setAdInfo--反射调用失败5-IllegalAccessException： " + e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            // Logs the exception thrown inside the invoked method rather than the reflective
            // wrapper.
            CTLog.i(TAG, "setAdInfo--反射调用失败6-InvocationTargetException： " + e.getTargetException());
        }catch (Exception e){
            // Catches any remaining exception type and logs it without a stack trace.
            CTLog.i(TAG, "setAdInfo---反射调用失败7---e: "+e.getMessage() );
        }
    }

}
