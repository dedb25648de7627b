/*
 * Lazily created singleton holding the SDK's server endpoint URLs, each built by appending a fixed
 * path to one base address. A caller stores the base with setIpAddress, then calls initUrlInfo or
 * initSDKChannelUrl to rebuild every endpoint field; before that, each endpoint getter returns the
 * empty string. The URLs are snapshots, so changing the base later has no effect on them until
 * initialisation runs again. getH5Host and getIpAddress read the base directly and always reflect
 * its latest value.
 */
package com.weldatra.paysdk.config;

public class CTConstant {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static CTConstant instance;

    private final String TAG = "CTConstant";

    /**
     * Base every endpoint is appended to; empty until setIpAddress, so URLs built before then are
     * bare paths such as "User/user_login".
     */
    private String ipAddress = "";

    /**
     * 用户相关
     */
    //平台用户登录
    private String platformUserLoginUrl = "";
    //手机验证码登录
    private String usePhoneWithCodeLoginUrl = "";
    //平台用户注册
    private String platformUserRegisterUrl = "";

    //支付相关
    //支付宝支付
    private String zfbVerificationOrderUrl = "";
    //平台币支付
    private String ptbPayOrderUrl = "";
    //发送验证码
    private String verifyPhoneCodeUrl = "";
    //获取用户信息
    private String userInfoUrl = "";
    /**
     * Endpoint for updating user data, built from User/user_update_data.
     */
    private String updateUserInfoUrl = "";
    //解除绑定手机号
    private String userUnBindPhoneUrl = "";
    //忘记密码
    private String forgmentPasswordUrl = "";
    //查询平台币余额
    private String queryUserPTBUrl = "";
    //查询支付方式
    private String showPayTypeUrl = "";
    //上传用户、游戏角色、区服信息
    public String updateRoleInfo = "";

    /**
     * Set through setMCHKEY and read through getMCHKEY; initialisation never derives or changes
     * it.
     */
    private String MCHKEY = "";

    //用户实名认证
    private String certificate = "";
    //用户登录三方登录
    private String thirdloginUrl = "";
    //用户登录
    private String thirdloginrequest = "";
    //用户协议
    private String UserAgreementUrl = "";
    //防沉迷
    private String antiAddictionUrl = "";
    //查询游戏停服公告
    private String offlineAnnouceUrl = "";

    //威富通wap支付地址
    private String wftWapPayUrl = "";

    //获取微信支付结果
    private String wxPayResultUrl = "";

    //用户激活
    private String userActivation = "";
    //绑定手机号
    private String ykBindPhone = "";
    //三方登录获取类型
    private String thirdLoginTypeUrl = "";
    /**
     * Built from Game/anti_wallow, separate from antiAddictionUrl, which uses user/return_age.
     */
    private String newAntiaddication = "";
    //提交广告信息
    private String submitAdInfo = "";
    //问题列表
    private String questionList = "";
    //上传图片
    private String uploadImg = "";
    //获取礼包列表
    private String gameGiftList = "";
    //领取礼包
    private String receiveGameGift = "";
    //公告列表
    private String newsList = "";
    //公告详情
    private String newsDetail = "";
    //分享结果
    private String shareResult = "";
    //登录成功后执行动作
    private String doSomeThingAfterLogin = "";
    //隐私协议
    private String privacy_agreement = "";
    //检测设备在线状态
    private String online = "";

    /**
     * The static field keeps the first instance, so the base address and URLs set on it are shared
     * by all callers.
     */
    public static CTConstant getInstance() {
        if (instance == null) {
            instance = new CTConstant();
        }
        return instance;
    }

    /**
     * Private so instances come only from getInstance; every field starts as an empty string.
     */
    private CTConstant() {

    }

    /**
     * 初始化url
     */
    public void initUrlInfo() {
        // Must run after setIpAddress, because each URL is concatenated from the base only at call
        // time.
        initSDKChannelUrl();
    }

    public void initSDKChannelUrl() {
        // Paths are appended with no separator, so the base must end in a slash: a base ending in
        // "sdk.php/" gives one ending in "sdk.php/User/user_login".
        platformUserLoginUrl = ipAddress + "User/user_login";
        usePhoneWithCodeLoginUrl = ipAddress + "user/phone_login";
        platformUserRegisterUrl = ipAddress + "User/user_register";

        zfbVerificationOrderUrl = ipAddress + "Pay/alipay_pay";
        ptbPayOrderUrl = ipAddress + "Pay/platform_coin_pay";
        queryUserPTBUrl = ipAddress + "User/user_platform_coin";
        userInfoUrl = ipAddress + "User/user_info";
        verifyPhoneCodeUrl = ipAddress + "user/send_sms";
        updateUserInfoUrl = ipAddress + "User/user_update_data";
        forgmentPasswordUrl = ipAddress + "User/forget_password";
        userUnBindPhoneUrl = ipAddress + "User/user_phone_unbind";

        showPayTypeUrl = ipAddress + "user/get_pay_server";
        thirdloginUrl = ipAddress + "user/oauth_param";
        thirdloginrequest = ipAddress + "user/oauth_login";
        thirdLoginTypeUrl = ipAddress + "User/thirdparty";
        // The agreement page sits outside sdk.php/: removing every "sdk.php/" from the base and
        // appending media.php turns a base ending in "sdk.php/" into one ending in
        // "media.php?s=/Article/agreement.html". If the base has no "sdk.php/", replace changes
        // nothing and media.php follows the full base.
        UserAgreementUrl = ipAddress.replace("sdk.php/", "") + "media.php?s=/Article/agreement.html";
        certificate = ipAddress + "user/idcard_change";
        antiAddictionUrl = ipAddress + "user/return_age";
        offlineAnnouceUrl = ipAddress + "user/get_down_time";

        wftWapPayUrl = ipAddress + "WapPay/weixin_pay";

        wxPayResultUrl = ipAddress + "WapPay/get_orderno_restart";

        userActivation = ipAddress + "user/user_activation";

        ykBindPhone = ipAddress + "user/yk_bind_mobile";

        // This field is public, so callers can read or overwrite it directly; the next
        // initialisation replaces any such change.
        updateRoleInfo = ipAddress + "game/game_server_info";

        newAntiaddication = ipAddress + "Game/anti_wallow";
        submitAdInfo = ipAddress + "user/ad_info";
        questionList = ipAddress + "Faq/faq_list";
        uploadImg = ipAddress + "Feedback/feedback_api";
        gameGiftList = ipAddress + "GameGiftbag/get_list";
        receiveGameGift = ipAddress + "GameGiftbag/receive";
        newsList = ipAddress + "game/news";
        newsDetail = ipAddress + "game/new_row";
        shareResult = ipAddress + "game/game_share";
        doSomeThingAfterLogin = ipAddress + "user/login_after_do";

        // Built like the user agreement URL: "sdk.php/" is stripped from the base before the
        // privacy page path is added.
        privacy_agreement = ipAddress.replace("sdk.php/", "") + "media.php?s=/Article/privacy.html";

        online = ipAddress + "Game/online";
    }

  /**
   * Picks an H5 host by substring match on the current base, checked in order, so the first match
   * wins. A base containing "game-t.studio.example" fails the first two checks and gets the -t
   * host. No initialisation is needed.
   */
  public String getH5Host(){

      if(ipAddress.contains("game.studio.example")){
          return  "http://h5.app.studio.example";
      }else if(ipAddress.contains("game-r.studio.example")){
          return  "http://h5.app-r.studio.example";
      }else if(ipAddress.contains("game-t.studio.example")){
          return  "http://h5.app-t.studio.example";
      }

      // Any unmatched base, including the empty one, gets the same host as the first branch.
      return "http://h5.app.studio.example";
  }


  public String getUpdateRoleInfo() {
        return updateRoleInfo;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getOfflineAnnouceUrl() {
        return offlineAnnouceUrl;
    }

    public String getPlatformUserLoginUrl() {
        return platformUserLoginUrl;
    }

    public String getPlatformUserRegisterUrl() {
        return platformUserRegisterUrl;
    }

    public String getZfbVerificationOrderUrl() {
        return zfbVerificationOrderUrl;
    }

    public String getPtbPayOrderUrl() {
        return ptbPayOrderUrl;
    }

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public String getAntiAddictionUrl() {
        return antiAddictionUrl;
    }

    public String getVerifyPhoneCodeUrl() {
        return verifyPhoneCodeUrl;
    }

    public String getUpdateUserInfoUrl() {
        return updateUserInfoUrl;
    }

    public String getForgmentPasswordUrl() {
        return forgmentPasswordUrl;
    }

    /**
     * Returns the key as last set, or the empty string if setMCHKEY was never called.
     */
    public String getMCHKEY() {
        return MCHKEY;
    }

    public String getQueryUserPTBUrl() {
        return queryUserPTBUrl;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Only stores the base; endpoint URLs keep their old values until initUrlInfo or
     * initSDKChannelUrl runs again.
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMCHKEY(String MCHKEY) {
        this.MCHKEY = MCHKEY;
    }

    public String getUserUnBindPhoneUrl() {
        return userUnBindPhoneUrl;
    }

    public String getShowPayTypeUrl() {
        return showPayTypeUrl;
    }

    public String getThirdloginUrl() {
        return thirdloginUrl;
    }

    public String getThirdloginrequest() {
        return thirdloginrequest;
    }

    public String getThirdLoginTypeUrl() {
        return thirdLoginTypeUrl;
    }

    public String getUserAgreementUrl() {
        return UserAgreementUrl;
    }

    public String getWftWapPayUrl() {
        return wftWapPayUrl;
    }

    public String getWxPayResultUrl() {
        return wxPayResultUrl;
    }

    public String getUserActivation() {
        return userActivation;
    }

    public String getYkBindPhone() {
        return ykBindPhone;
    }

    public String getUsePhoneWithCodeLoginUrl() {
        return usePhoneWithCodeLoginUrl;
    }

    public String getNewAntiaddication() {
        return newAntiaddication;
    }

    public String getSubmitAdInfo() {
        return submitAdInfo;
    }

    public String getQuestionList() {
        return questionList;
    }

    public String getUploadImg() {
        return uploadImg;
    }

    public String getGameGiftList() {
        return gameGiftList;
    }

    public String getReceiveGameGift() {
        return receiveGameGift;
    }

    public String getNewsList() {
        return newsList;
    }

    public String getNewsDetail() {
        return newsDetail;
    }

    public String getShareResult() {
        return shareResult;
    }

    public String getDoSomeThingAfterLogin() {
        return doSomeThingAfterLogin;
    }

    public String getPrivacy_agreement() {
        return privacy_agreement;
    }

    /**
     * Device online-status endpoint; empty until initialisation.
     */
    public String getOnline(){
        return online;
    }
}
