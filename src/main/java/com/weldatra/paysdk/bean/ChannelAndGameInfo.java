package com.weldatra.paysdk.bean;

/**
 * 渠道和游戏信息: the channel and game parameters handed to MCApi.setParams. Every request reads
 * them from here.
 */
public class ChannelAndGameInfo {
    /**
     * Created on first use, and every caller shares this one object.
     */
    private static ChannelAndGameInfo instance;

    /**
     * These start as "", so the getters never return null before setGameInfo. setGameInfo stores
     * whatever it is given, null included.
     */
    private String channelId = "";
    private String channelName = "";
    private String gameId = "";
    private String gameName = "";
    private String gameAppId = "";
    // No caller sets the categories and extension fields; they go out as "".
    private String cat1 = "";
    private String cat2 = "";
    private String extend1 = "";
    private String extend2 = "";
    /**
     * False until setGameInfo runs. Until then every field keeps its "" default.
     */
    private boolean haveReadGameInfo = false;

    public static ChannelAndGameInfo getInstance() {
        if (instance == null) {
            instance = new ChannelAndGameInfo();
        }
        return instance;
    }

    /**
     * Stores the game's parameters; from then on haveReadGameInfo() is true.
     */
    public void setGameInfo(String channelId, String channelName, String gameId, String gameName, String gameAppId) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameAppId = gameAppId;
        // Set whatever the values are, even if they are empty.
        this.haveReadGameInfo = true;
    }

    public boolean haveReadGameInfo() {
        return haveReadGameInfo;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameAppId() {
        return gameAppId;
    }

    public String getCat1() {
        return cat1;
    }

    public String getCat2() {
        return cat2;
    }

    public String getExtend1() {
        return extend1;
    }

    public String getExtend2() {
        return extend2;
    }
}
