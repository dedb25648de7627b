package com.zenvivel.hgame.thirdsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APP_ID = "APP_ID";
  public static final String BUILD_TYPE = "release";
  public static final String GAME_ID = "GAME_ID";
  public static final String GAME_KEY = "GAME_KEY";
  public static final String GAME_NAME = "GAME_NAME";
  public static final String LOGIN_TOKEN = "token";
  public static final String LOGIN_UID = "uid";
  public static final String PAY_AMOUNT = "amount";
  public static final String PAY_EXT = "ext";
  public static final String PAY_ORDERID = "orderId";
  public static final String PAY_PRODUCTDESC = "productDesc";
  public static final String PAY_PRODUCTNAME = "productName";
  public static final String PAY_ROLEID = "roleId";
  public static final String PAY_SERVERID = "serverId";
  public static final String PRIVATE_KEY = "PRIVATE_KEY";
  public static final String SDK_ADD = "SDK_ADD";
  public static final String LIBRARY_PACKAGE_NAME = "com.zenvivel.hgame.thirdsdk";
}
