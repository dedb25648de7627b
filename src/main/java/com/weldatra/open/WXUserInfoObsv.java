/*
 * Observer handed a WXUserInfo once a WeChat login reply arrives; ControlResActivity calls it.
 */
package com.weldatra.open;

import com.weldatra.paysdk.entity.WXUserInfo;

/**
 * 微信用户信息接口*
 */
public interface WXUserInfoObsv {

    public void getWXUserInfo(WXUserInfo userInfo);
}
