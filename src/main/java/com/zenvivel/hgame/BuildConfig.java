package com.zenvivel.hgame;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.zenvivel.hgame.cqsj.chaotusy";
    public static final String APP_ID = "104061";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String GAME = "qlcs";
    public static final String GAME_ID = "100643";
    public static final String GAME_NAME = "传奇世界之荣耀神戒";
    public static final String HGAME_THIRD_BASE_CONFIG = "{\"GAME_ID\":\"134\",\"GAME_KEY\":\"YOUR_GAME_KEY\",\"APP_ID\":\"YOUR_APP_ID\",\"GAME_NAME\":\"传世荣耀版H5\",\"PRIVATE_KEY\":\"YOUR_PRIVATE_KEY\",\"SDK_ADD\":\"http://sdk.example/sdk.php/\"}";
    public static final String INDEX_URL = "http://portal.example/hdpt/chaotusy/appid/104061/gameid/100643";
    public static final String ORIENTATION = "portrait";
    public static final String PT = "";
    public static final String THIRD_PT = "chaotusy";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
}
