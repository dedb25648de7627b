/*
 * Mutable holder for the signed-in user's record. PersonalCenterModel keeps one instance and
 * replaces it with a fresh one on logout. LoginModel.loginSuccess fills user id, account, password
 * and session id; the other fields are set elsewhere.
 */
package com.weldatra.paysdk.entity;

/**
 * 用户信息: the signed-in user's account record, filled at login and from the user-info request.
 */
public class ChannelAndGameinfo {
    /**
     * Every String field starts empty rather than null, so a fresh record after logout still gives
     * non-null strings to request maps and views.
     */
    private String account = "";
    /**
     * Set at login from the UserLogin password.
     */
    private String password = "";
    /**
     * Read through PersonalCenterModel.getUserId and sent as user_id by the password-change and
     * pay requests.
     */
    private String userId = "";
    private String nikeName = "";
    /**
     * Returned by PersonalCenterModel.getPhone.
     */
    private String phoneNumber = "";
    private String age_status = "";
    private String idcard = "";
    private String real_name = "";
    /**
     * Holds the login token; LoginModel.loginSuccess stores userLogin.getToken() here.
     */
    private String session_id = "";
    /**
     * The int flags start at 0 until a setter runs; no value is checked here.
     */
    private int is_show_news;
    private int is_show_gift;
    private int is_show_service;
    private int userRegisteType;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAge_status() {
        return age_status;
    }

    public void setAge_status(String age_status) {
        this.age_status = age_status;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public int getIs_show_news() {
        return is_show_news;
    }

    public void setIs_show_news(int is_show_news) {
        this.is_show_news = is_show_news;
    }

    public int getIs_show_gift() {
        return is_show_gift;
    }

    public void setIs_show_gift(int is_show_gift) {
        this.is_show_gift = is_show_gift;
    }

    public int getIs_show_service() {
        return is_show_service;
    }

    public void setIs_show_service(int is_show_service) {
        this.is_show_service = is_show_service;
    }

    public int getUserRegisteType() {
        return userRegisteType;
    }

    public void setUserRegisteType(int userRegisteType) {
        this.userRegisteType = userRegisteType;
    }
}
