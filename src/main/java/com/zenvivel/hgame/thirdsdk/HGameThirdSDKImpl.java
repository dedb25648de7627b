/*
 * Adapts the game contract to the SDK object returned by MCApiFactory.getMCApi(). The constructor
 * stores the Activity and result callback and parses the config JSON with Gson. init registers
 * every SDK callback, which forward login, switch, pay and init outcomes to HGameResultCallback,
 * and then passes the config to the SDK and starts it. reportRoleInfo saves the role both as
 * roleData and as the SDK's RoleInfo, and later talk and pay calls use these. Login and switch
 * results reach the game as a PTLoginData of uid and token.
 */
package com.zenvivel.hgame.thirdsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.weldatra.open.AnnounceTimeCallBack;
import com.weldatra.open.ExitCallback;
import com.weldatra.open.InitCallback;
import com.weldatra.open.LogingCallback;
import com.weldatra.open.LogoutCallback;
import com.weldatra.open.MCApiFactory;
import com.weldatra.open.PayCallback;
import com.weldatra.open.SwitchAccountCallback;
import com.weldatra.open.UpdateRoleInfoCallBack;
import com.weldatra.open.WXUserInfoObsv;
import com.weldatra.paysdk.entity.GameUserInfo;
import com.weldatra.paysdk.entity.PayInfo;
import com.weldatra.paysdk.entity.RoleInfo;
import com.weldatra.paysdk.entity.WXUserInfo;

import java.util.HashMap;
import java.util.Map;

public class HGameThirdSDKImpl implements HGameThirdSDK {

    /**
     * This Activity, from the constructor, is the one passed to every SDK call. A successful exit
     * callback finishes it.
     */
    private Activity mContext;

    /**
     * init's callbacks call this without a null check, so it must be set before the SDK reports
     * any outcome.
     */
    private HGameResultCallback mResultCallback;

    /**
     * Built anew by each reportRoleInfo and handed to pay. It is null until the first report.
     */
    private RoleInfo roleInfo;

    //==============================游戏第三方SDK配置==============================
    private PTConfig mConfig;

    private String mConfigJsonStr;//游戏的配置参数

    /**
     * Gson target for pay's JSON, with keys fixed by the SerializedName values. amount arrives as
     * text and is parsed to a double in pay.
     */
    public class PTPayData {
        @SerializedName("serverId")
        public String serverId;

        @SerializedName("roleId")
        public String roleId;

        @SerializedName("productName")
        public String productName;

        @SerializedName("productDesc")
        public String productDesc;

        @SerializedName("amount")
        public String amount;

        @SerializedName("ext")
        public String ext;

        @SerializedName("orderId")
        public String orderId;

        @SerializedName("count")
        public int count;

        @SerializedName("goodsId")
        public String goodsId;

    }

    /**
     * Collects login results as key/value pairs. Setting an existing key again replaces its value.
     */
    public class PTLoginData {

        private HashMap<String, String> keyValueMap;

        public PTLoginData() {
            keyValueMap = new HashMap<String, String>();
        }

        public void setValue(String key, String value) {
            keyValueMap.put(key, value);
        }

        /**
         * The first pair gets "?" and the rest "&". For uid 42 and token abc this gives
         * "?uid=42&token=abc" or the reverse, since HashMap order is not fixed. An empty map gives
         * "".
         */
        public String toUrl() {
            StringBuffer buffer = new StringBuffer();
            int i = 0;
            for (Map.Entry<String, String> info : keyValueMap.entrySet()) {
                if (i == 0)
                    buffer.append("?");
                else
                    buffer.append("&");
                buffer.append(info.getKey());
                buffer.append("=");
                buffer.append(info.getValue());
                i++;
            }

            return buffer.toString();
        }
    }

    /**
     * Gson target for reportRoleInfo's JSON. The type constants choose the create flag and
     * timestamp sent to the SDK, and the string fields default to "" so talk can use a fresh
     * instance.
     */
    public static class PTRoleInfo {
        public static final int ROLE_TYPE_LOGIN = 0;

        public static final int ROLE_TYPE_CREATE = 1;

        public static final int ROLE_TYPE_UPGRADE = 2;

        @SerializedName("type")
        public int type;

        @SerializedName("serverid")
        public String serverid = "";

        @SerializedName("servername")
        public String servername = "";

        @SerializedName("roleid")
        public String roleid = "";

        @SerializedName("rolename")
        public String rolename = "";

        @SerializedName("rolelevel")
        public int rolelevel;

        @SerializedName("score")
        public String score;

        @SerializedName("ext")
        public String ext;

    }

    /**
     * Filled from the constructor's config JSON, and its fields are handed to the SDK's setParams
     * in init.
     */
    public class PTConfig {
        @SerializedName("GAME_ID")
        public String GAME_ID;
        @SerializedName("GAME_KEY")
        public String GAME_KEY;
        @SerializedName("GAME_NAME")
        public String GAME_NAME;
        @SerializedName("APP_ID")
        public String APP_ID;
        @SerializedName("PRIVATE_KEY")
        public String PRIVATE_KEY;
        @SerializedName("SDK_ADD")
        public String SDK_ADD;
    }

    /**
     * Last reported role, replaced on each reportRoleInfo. talk reads its ids and names.
     */
    private PTRoleInfo roleData;

    //==============================游戏第三方SDK配置==============================

    public HGameThirdSDKImpl(Activity context, HGameResultCallback callback, String configJsonStr) {
        mResultCallback = callback;
        mContext = context;

        mConfigJsonStr = configJsonStr;
        // parseConfig returns null for a null or empty string. init reads mConfig fields, so it
        // needs non-empty config JSON here.
        mConfig = parseConfig(mConfigJsonStr);
    }

    /**
     * Leaves every field null, so methods that use mContext, mConfig or mResultCallback need the
     * three-argument constructor.
     */
    public HGameThirdSDKImpl() {

    }


    /**
     * 弹出应用退出对话框
     */
    @Override
    public void exitApplication() {
        // The answer arrives through the ExitCallback set in init, which finishes the Activity on
        // success.
        MCApiFactory.getMCApi().exitDialog(this.mContext);
    }


    /**
     * 注销/切换账号
     */
    @Override
    public void switchAccount() {
        // The outcome comes back through SwitchAccountCallback, which reports a new account as a
        // login success.
        MCApiFactory.getMCApi().switchAccount(this.mContext, false);
    }


    @Override
    public void attachBaseContext(Application base) {

    }

    @Override
    public void initInApplication(Application application, String appId) {
        Log.d("!!!!!!!!", "initInApplication");
    }

    @Override
    public void init() {
        // All callbacks are chained onto the SDK object before setParams and init run, so the SDK
        // has handlers for every result from its first event on.
        MCApiFactory.getMCApi()
                .setInitCallback(new InitCallback() {

                    @Override
                    public void onSuccess() {
                        Log.d("callback_str", "初始化成功");
                        mResultCallback.onInitSuccess();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.e("callback_str", "初始化失败:" + code);
                        mResultCallback.onInitFail();
                    }
                })
                .setLoginCallback(new LogingCallback() {

                    @Override
                    public void onSuccess(GameUserInfo gameUserInfo) {

                        String userid = gameUserInfo.getUID();
                        String token = gameUserInfo.getToken();
                        Log.d("callback_str", "登录成功: userid = " + userid);

                        // Stored under the BuildConfig keys "uid" and "token", and the game reads
                        // these from the PTLoginData.
                        PTLoginData data = new PTLoginData();
                        data.setValue(BuildConfig.LOGIN_UID, userid);
                        data.setValue(BuildConfig.LOGIN_TOKEN, token);
                        mResultCallback.onLoginSuccess(data);
                    }

                    @Override
                    public void onCancel() {
                        Log.i("callback_str", "取消登录");
                        mResultCallback.onLoginCancel();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Only the code is logged, and the game just learns that login failed.
                        Log.w("callback_str", code);
                        mResultCallback.onLoginFail();
                    }

                })
                .setPayCallback(new PayCallback() {

                    @Override
                    public void onSuccess(String outOrderId, String orderId, String extra) {
                        Log.w("callback_str", "支付成功：" + outOrderId + "---" + orderId + "---" + extra);
                        mResultCallback.onPaySuccess();
                    }

                    @Override
                    public void onFailed(String code, String msg, String extra) {
                        Log.w("callback_str", msg + " : " + code);
                        mResultCallback.onPayFail();
                    }

                    @Override
                    public void onCancel(String extra) {
                        mResultCallback.onPayCancel();
                    }
                })
                .setLogoutCallback(new LogoutCallback() {

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.e("callback_str", "注销失败");
                    }

                    @Override
                    public void onSuccess() {
                        Log.i("callback_str", "注销成功");
                        // After a logout the login dialog opens again. The game gets no result
                        // until that login finishes.
                        MCApiFactory.getMCApi().showLoginDialog(mContext);
                    }

                })
                .setSwitchAccountCallback(new SwitchAccountCallback() {

                    @Override
                    public void onSuccess(GameUserInfo gameUserInfo) {
                        String userid = gameUserInfo.getUID();
                        String token = gameUserInfo.getToken();
                        Log.d("callback_str", "切换账号成功： userid = " + userid);

                        PTLoginData data = new PTLoginData();
                        data.setValue(BuildConfig.LOGIN_UID, userid);
                        data.setValue(BuildConfig.LOGIN_TOKEN, token);
                        // Same shape and callback as a normal login, so the game treats the
                        // switched account as a fresh login.
                        mResultCallback.onLoginSuccess(data);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.e("callback_str", " 切换账号失败");
                        mResultCallback.onLoginFail();
                    }

                    @Override
                    public void onCancel() {
                        Log.e("callback_str", "取消切换账号");
                        mResultCallback.onLoginCancel();
                    }

                })
                .setUpdateUserInfoCallback(new UpdateRoleInfoCallBack() {

                    // Role create and update results are only logged, and nothing is forwarded to
                    // the game.
                    @Override
                    public void onUpdateSuccess() {
                        Log.d("callback_str", "更新角色成功");
                    }

                    @Override
                    public void onUpdateFailed(String msg) {
                        Log.e("callback_str", "更新角色失败：" + msg);
                    }

                    @Override
                    public void onCreateSuccess() {
                        Log.d("callback_str", "创建角色成功");
                    }

                    @Override
                    public void onCreateFailed(String msg) {
                        Log.e("callback_str", "创建角色失败：" + msg);
                    }
                })
                .setAnnounceTimeCallback(new AnnounceTimeCallBack() {

                    // Only logs, and the game is not told.
                    @Override
                    public void callback() {
                        Log.i("callback_str", "防沉迷回掉");
                    }
                })
                .setWXUserInfoCallback(new WXUserInfoObsv() {

                    // Only logs the openid and nickname, and nothing is stored.
                    @Override
                    public void getWXUserInfo(WXUserInfo wxUserInfo) {
                        Log.w("callback_str", "wxUserInfo.getOpenid(): " + wxUserInfo.getOpenid());
                        Log.w("callback_str", "wxUserInfo.getNickname(): " + wxUserInfo.getNickname());
                    }

                })

                .setExitCallback(new ExitCallback() {

                    @Override
                    public void onSuccess() {
                        Log.d("callback_str", "退出回调成功");
                        // Runs only after the SDK confirms exit, so closing the dialog without
                        // confirming keeps the Activity.
                        mContext.finish();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.i("callback_str", "退出失败：" + code);
                    }
                });

        //第3个参数为游戏id，第4个参数为游戏名称，第5个参数为appId，第6个参数为privatekey，第7个参数为SDK_ADD
        MCApiFactory.getMCApi().setParams("0", "自然注册", mConfig.GAME_ID, mConfig.GAME_NAME, mConfig.APP_ID, mConfig.PRIVATE_KEY, mConfig.SDK_ADD);

        //初始化sdk.
        MCApiFactory.getMCApi().init(mContext, false);
    }

    @Override
    public void initLogin() {

    }

    @Override
    public void initPay() {

    }

    /**
     * The result arrives through the login callback registered in init, so init must run first.
     */
    @Override
    public void login() {
        //开始登录
        MCApiFactory.getMCApi().startlogin(mContext);
    }

    @Override
    public void relogin() {

    }

    @Override
    public void talk(String message) {
        // Before the game's first role report the service opens with empty role fields
        if (roleData == null) {
            roleData = new PTRoleInfo();
        }
        //传参数：上下文，角色id，角色名称，服id，服名称
        MCApiFactory.getMCApi().onlineService(mContext, roleData.roleid, roleData.rolename, roleData.serverid, roleData.servername);
    }

    /**
     * Each lifecycle forward passes the constructor's Activity to the SDK, not the activity given
     * here.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        MCApiFactory.getMCApi().onCreate(mContext);
    }

    @Override
    public void onStart() {
        MCApiFactory.getMCApi().onStart(mContext);
    }

    @Override
    public void onResume() {
        MCApiFactory.getMCApi().onResume(mContext);
    }

    @Override
    public void onRestart() {
        MCApiFactory.getMCApi().onRestart(mContext);
    }

    @Override
    public void onPause() {
        MCApiFactory.getMCApi().onPause(mContext);
    }

    @Override
    public void onStop() {
        MCApiFactory.getMCApi().onStop(mContext);
    }

    @Override
    public void onDestroy() {
        MCApiFactory.getMCApi().onDestroy(mContext);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        MCApiFactory.getMCApi().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MCApiFactory.getMCApi().onActivityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onApplicationConfigurationChanged(Configuration config) {

    }

    @Override
    public void pay(String jsonData) {
        //调接口，传入相关参数

        Gson gson = new Gson();

        // Gson returns null for a null or empty string, so such input fails at the next line.
        PTPayData data = gson.fromJson(jsonData, PTPayData.class);

        PayInfo payInfo = new PayInfo();
        payInfo.setCpOrderID(data.orderId);
        payInfo.setGoodsName(data.productName);
        payInfo.setGoodsDesc(data.productDesc);
        payInfo.setCount(data.count);
        // Worked example: "6.00" and "6" both become 6.0. A missing amount throws
        // NullPointerException and non-numeric text throws NumberFormatException.
        payInfo.setAmount(Double.parseDouble(data.amount));
        payInfo.setGoodsID(data.goodsId);
        payInfo.setExtrasParams(data.ext);
        // Uses the RoleInfo from the latest reportRoleInfo, which is null if no role has been
        // reported yet.
        MCApiFactory.getMCApi().pay(mContext, payInfo, roleInfo);

    }

    @Override
    public void reportRoleInfo(String jsonData) {
        Gson gson = new Gson();
        PTRoleInfo info = gson.fromJson(jsonData, PTRoleInfo.class);
        // Stored before anything is sent, so talk uses this report even when its type matches no
        // branch below.
        roleData = info;
        /**
         * 调用接口，传入相关参数
         */
        roleInfo = new RoleInfo();
        /**
         * 区服属性
         */
        roleInfo.setServerID(info.serverid);
        roleInfo.setServerName(info.servername);
        /**
         * 角色属性
         */
        roleInfo.setGameRoleName(info.rolename);
        roleInfo.setGameRoleID(info.roleid);
        // Values the game's JSON does not carry are sent as fixed placeholders.
        roleInfo.setVipLevel("1");
        roleInfo.setGameBalance("0");
        // The int level becomes text, so 35 becomes "35".
        roleInfo.setGameUserLevel(String.valueOf(info.rolelevel));
        /**
         * 帮派属性
         */
        roleInfo.setPartyName("无");
        roleInfo.setPartyId("0");
        /**
         * 其他属性扩展
         */
        roleInfo.setGameRoleGender("0");
        roleInfo.setGameRolePower("0");
        roleInfo.setPartyRoleId("0");
        roleInfo.setPartyRoleName("0");
        roleInfo.setProfessionId("0");
        roleInfo.setProfession("0");
        /**
         * 社交属性
         */
        roleInfo.setFriendlist("无");
        roleInfo.setSort("0");

        roleInfo.setHeadImg("0");
        /**
         * 追加参数
         */
        roleInfo.setExtend("");

        // Only types 0, 1 and 2 reach the SDK. Any other value, such as 3, updates roleData and
        // roleInfo but sends nothing.
        if (info.type == PTRoleInfo.ROLE_TYPE_LOGIN) {
            roleInfo.setRoleCreateTime("");
            MCApiFactory.getMCApi().updateRoleInfo(mContext, roleInfo, false);
        } else if (info.type == PTRoleInfo.ROLE_TYPE_CREATE) {
            // Creation time is in whole seconds, so 1,234,567,890 ms becomes "1234567". Only role
            // creation sends true as the create flag.
            roleInfo.setRoleCreateTime(String.valueOf(System
                    .currentTimeMillis() / 1000));
            /**
             * 更新角色信息状态，true为创建角色 false为进入游戏
             */
            MCApiFactory.getMCApi().updateRoleInfo(mContext, roleInfo, true);
        } else if (info.type == PTRoleInfo.ROLE_TYPE_UPGRADE) {
            roleInfo.setRoleCreateTime("");
            MCApiFactory.getMCApi().updateRoleInfo(mContext, roleInfo, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("!!!!!!!!", "onRequestPermissionsResult");
    }

    /**
     * Returns null for a null or empty string, otherwise a PTConfig whose fields map to the
     * GAME_ID, GAME_KEY, GAME_NAME, APP_ID, PRIVATE_KEY and SDK_ADD keys.
     */
    private PTConfig parseConfig(String configJsonStr) {
        PTConfig result = null;
        if (!TextUtils.isEmpty(configJsonStr)) {
            Gson gson = new Gson();
            result = gson.fromJson(configJsonStr, PTConfig.class);
        }
        return result;
    }
}
