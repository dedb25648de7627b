/*
 * Result of one login, filled from the server reply and the form. LoginModel.loginSuccess copies
 * the user name, password, account user id, token and isUc into PersonalCenterModel and saves the
 * user name as "account" in shared preferences. All fields start null, or 0 for third_party, until
 * set.
 */
package com.weldatra.paysdk.entity;

/**
 * A login's result: the account as typed, the server's user id, token and account flags.
 */
public class UserLogin {
    /**
     * The account as typed; becomes channelAndGame's account and the saved "account" preference.
     */
    private String userName;
    private String password;
    private String loginStatus;
    private String loginMsg;
    /**
     * Becomes the user id that later requests send as user_id.
     */
    private String accountUserId;
    private String sign;
    private String timeStamp;
    /**
     * Stored as the session id of the signed-in record.
     */
    private String token;
    /**
     * Passed to PersonalCenterModel.setIs_uc, replacing its "0" default; a login that leaves this
     * null stores null there.
     */
    private String isUc;
    private String isBindPhone;
    private String isBindIdcard;
    /**
     * Defaults to 0 when never set.
     */
    private int third_party;
    /**
     * Null unless a WeChat login sets it.
     */
    private WXUserInfo wxUserInfo;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setLoginMsg(String loginMsg) {
        this.loginMsg = loginMsg;
    }

    public String getAccountUserId() {
        return accountUserId;
    }

    public void setAccountUserId(String accountUserId) {
        this.accountUserId = accountUserId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsUc() {
        return isUc;
    }

    public void setIsUc(String isUc) {
        this.isUc = isUc;
    }

    public String getIsBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(String isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public void setIsBindIdcard(String isBindIdcard) {
        this.isBindIdcard = isBindIdcard;
    }

    public void setThird_party(int third_party) {
        this.third_party = third_party;
    }

    public WXUserInfo getWxUserInfo() {
        return wxUserInfo;
    }

    public void setWxUserInfo(WXUserInfo wxUserInfo) {
        this.wxUserInfo = wxUserInfo;
    }
}
