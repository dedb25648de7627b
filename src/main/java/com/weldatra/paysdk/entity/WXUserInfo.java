/*
 * Holder for the WeChat user returned to a WeChat login; UserLogin keeps one as wxUserInfo.
 */
package com.weldatra.paysdk.entity;

/**
 * 微信用户信息
 */
public class WXUserInfo {
    /**
     * All three fields are null until their setters run.
     */
    private String openid;
    private String unionid;
    private String nickname;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
