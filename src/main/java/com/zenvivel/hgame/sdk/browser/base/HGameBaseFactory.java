package com.zenvivel.hgame.sdk.browser.base;

/**
 * Makes the game's web view for one browser core.
 */
public abstract class HGameBaseFactory {

    /**
     * The order gives the ordinals the launcher passes around: X5_WEB_VIEW is 2
     * (MicroClientManager.OPEN_GAME_TYPE_X5).
     */
    public enum HGameCoreType {
        SYSTEM_WEB_VIEW,
        XWALK_WEB_VIEW,
        X5_WEB_VIEW
    }

    /**
     * core picks the engine; showTitle sets whether the title bar starts out shown.
     */
    public abstract HGameWebView createWebView(HGameCoreType core, boolean showTitle);
}
