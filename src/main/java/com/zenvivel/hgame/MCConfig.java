/*
 * Holds the game's settings for the whole process. The first getInstance call builds it from a
 * context, fills in fixed game identifiers and the third-party JSON, and reads the version name
 * and code from the package manager. Every simple field has a setter, so values can be changed at
 * runtime. It also keeps share and pay items keyed by name, plus a loose string map of preferences
 * whose keys ignore case; the typed getters parse the stored strings back when read.
 */
package com.zenvivel.hgame;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class MCConfig {

    /**
     * Private, so instances come only from getInstance; the context must be set before
     * initConfigs, which reads it for the package lookups.
     */
    private MCConfig(Context context) {
        this.mContext = context;
        this.initConfigs();
    }

    /**
     * Lazy singleton: only the context from the first call is kept, and later calls return the
     * same object whatever context they pass.
     */
    public static MCConfig getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new MCConfig(context);
        }
        return mInstance;
    }

    /**
     * The literals match the constants in BuildConfig; a change to one needs the same change in
     * the other.
     */
    private void initConfigs() {
        this.mcGame = "qlcs";
        this.mcName = "传奇世界之荣耀神戒";
        this.mcVersion = this.getVersionOfMC();
        // Stored as text, so a version code of 1 becomes "1", and a failed lookup becomes "0".
        this.mcVersionCode = String.valueOf(this.getVersionCodeOfMC());
        this.mcGameId = "100643";
        this.mcAppId = "104061";
        this.mcIndexUrl = "http://portal.example/hdpt/chaotusy/appid/104061/gameid/100643";
        this.mcPtName = "";
        this.mcThirdPt = "chaotusy";
        this.mcOrientation = "portrait";
        this.thirdConfigJson = "{\"GAME_ID\":\"134\",\"GAME_KEY\":\"YOUR_GAME_KEY\",\"APP_ID\":\"YOUR_APP_ID\",\"GAME_NAME\":\"传世荣耀版H5\",\"PRIVATE_KEY\":\"YOUR_PRIVATE_KEY\",\"SDK_ADD\":\"http://sdk.example/sdk.php/\"}";
    }

    /**
     * Asks the package manager about this app's own package; if the package is not found it prints
     * the trace and returns 0.
     */
    private int getVersionCodeOfMC() {
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo = null;
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Same lookup as the version code, but returns the version name, or "" when the package is not
     * found.
     */
    private String getVersionOfMC() {
        //获取packagemanager的VersionName
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo = null;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getMcName() {
        return mcName;
    }

    public void setMcName(String mcName) {
        this.mcName = mcName;
    }

    public String getMcVersion() {
        return mcVersion;
    }

    public void setMcVersion(String mcVersion) {
        this.mcVersion = mcVersion;
    }

    public String getMcDescription() {
        return mcDescription;
    }

    public void setMcDescription(String mcDescription) {
        this.mcDescription = mcDescription;
    }

    public String getMcAppVersion() {
        return mcAppVersion;
    }

    public void setMcAppVersion(String mcAppVersion) {
        this.mcAppVersion = mcAppVersion;
    }

    public String getMcGameId() {
        return mcGameId;
    }

    public void setMcGameId(String mcGameId) {
        this.mcGameId = mcGameId;
    }

    public String getMcAppId() {
        return mcAppId;
    }

    public void setMcAppId(String mcAppId) {
        this.mcAppId = mcAppId;
    }

    public String getMcIndexUrl() {
        return mcIndexUrl;
    }

    public void setMcIndexUrl(String mcIndexUrl) {
        this.mcIndexUrl = mcIndexUrl;
    }

    public String getMcCoreType() {
        return mcCoreType;
    }

    public void setMcCoreType(String mcCoreType) {
        this.mcCoreType = mcCoreType;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getMcOpenGameType() {
        return mcOpenGameType;
    }

    public void setMcOpenGameType(String mcOpenGameType) {
        this.mcOpenGameType = mcOpenGameType;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getIconSuffix() {
        return iconSuffix;
    }

    public void setIconSuffix(String iconSuffix) {
        this.iconSuffix = iconSuffix;
    }


    /**
     * Returns the stored map itself, so changes the caller makes are seen by getShareItem.
     */
    public HashMap<String, MCShareItem> getSharePrefs() {
        return sharePrefs;
    }

    public HashMap<String, MCPayItem> getPayPrefs() {
        return payPrefs;
    }

    /**
     * Keyed by item.getName(), so adding a second item with the same name replaces the first.
     */
    public void addShareItem(MCShareItem item) {
        if (sharePrefs != null) {
            sharePrefs.put(item.getName(), item);
        }
    }

    /**
     * Returns null when no item has that exact name.
     */
    public MCShareItem getShareItem(String name) {
        if (sharePrefs != null) {
            return sharePrefs.get(name);
        }
        return null;
    }

    /**
     * Same rule as share items: a duplicate name overwrites the earlier pay item.
     */
    public void addPayItem(MCPayItem item) {
        if (payPrefs != null) {
            payPrefs.put(item.getName(), item);
        }
    }

    public MCPayItem getPayItem(String name) {
        if (payPrefs != null) {
            return payPrefs.get(name);
        }
        return null;
    }

    public String getMcGame() {
        return mcGame;
    }

    public void setMcGame(String mcGame) {
        this.mcGame = mcGame;
    }

    public String getMcVersionCode() {
        return mcVersionCode;
    }

    public void setMcVersionCode(String mcVersionCode) {
        this.mcVersionCode = mcVersionCode;
    }

    public String getMcPtName() {
        return mcPtName;
    }

    public void setMcPtName(String mcPtName) {
        this.mcPtName = mcPtName;
    }

    public String getMcThirdPt() {
        return mcThirdPt;
    }

    public void setMcThirdPt(String mcThirdPt) {
        this.mcThirdPt = mcThirdPt;
    }

    public String getMcOrientation() {
        return mcOrientation;
    }

    public void setMcOrientation(String mcOrientation) {
        this.mcOrientation = mcOrientation;
    }

    /**
     * Read-only record of one share channel's settings; there are no setters, so a change means
     * adding a new item under the same name.
     */
    public static class MCShareItem {

        public MCShareItem(String name, String id, String key, String callback, String scope) {
            this.name = name;
            this.id = id;
            this.key = key;
            this.callback = callback;
            this.scope = scope;
        }

        private String name;
        private String id;
        private String key;
        private String callback;
        private String scope;

        public String getName() {
            return this.name;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getCallback() {
            return callback;
        }

        public String getScope() {
            return scope;
        }
    }

    /**
     * Read-only record of one pay channel's settings, like MCShareItem but without a callback.
     */
    public static class MCPayItem {

        public MCPayItem(String name, String id, String key, String scope) {
            this.name = name;
            this.id = id;
            this.key = key;
            this.scope = scope;
        }

        private String name;
        private String id;
        private String key;
        private String scope;

        public String getName() {
            return this.name;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getScope() {
            return scope;
        }
    }

    /**
     * Public, so code that puts into it directly skips the lowercasing in setPref, and an entry
     * with an upper-case key can never be found by the getters.
     */
    public HashMap<String, String> prefs = new HashMap<String, String>();

    /**
     * Stores the value as text: true becomes "true", 3 becomes "3", 1.5 becomes "1.5".
     */
    public void setPref(String key, boolean value) {
        this.setPref(key, String.valueOf(value));
    }

    public void setPref(String key, int value) {
        this.setPref(key, String.valueOf(value));
    }

    public void setPref(String key, double value) {
        this.setPref(key, String.valueOf(value));
    }

    /**
     * Keys are lowercased on write, so "Sound" and "sound" name the same entry; a null key throws.
     */
    public void setPref(String key, String value) {
        this.prefs.put(key.toLowerCase(), value);
    }

    /**
     * parseBoolean gives true only for "true" in any case, so a stored "yes" reads as false rather
     * than the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        key = key.toLowerCase();
        String value = this.prefs.get(key);
        if (null != value) {
            return Boolean.parseBoolean(value);
        }
        return defaultValue;
    }

    /**
     * Throws NumberFormatException for text that is not a whole number, e.g. a value stored by
     * setPref(key, 1.5) as "1.5".
     */
    public int getInt(String key, int defaultValue) {
        key = key.toLowerCase();
        String value = this.prefs.get(key);
        if (null != value) {
            return Integer.parseInt(value);
        }
        return defaultValue;
    }

    /**
     * A value stored as an int, e.g. "3", reads back as 3.0.
     */
    public double getDouble(String key, double defaultValue) {
        key = key.toLowerCase();
        String value = this.prefs.get(key);
        if (null != value) {
            return Double.parseDouble(value);
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        key = key.toLowerCase();
        String value = this.prefs.get(key);
        if (null != value) {
            return value;
        }
        return defaultValue;
    }

    /**
     * There is no setter; the value comes only from initConfigs.
     */
    public String getThirdConfigJson() {
        return this.thirdConfigJson;
    }

    /**
     * Set once by getInstance and never cleared.
     */
    private static MCConfig mInstance;
    private Context mContext;
    private String mcName;
    private String mcVersion;
    /**
     * This field and the five after it are not filled in by initConfigs, so they stay null until
     * their setter is called.
     */
    private String mcDescription;
    private String mcAppVersion;
    private String mcGameId;
    private String mcAppId;
    private String mcIndexUrl;
    private String mcCoreType;
    private String iconName;
    private String mcOpenGameType;
    private String iconType;
    private String iconSuffix;
    private String mcGame;
    private String mcVersionCode;
    private String mcPtName;
    private String mcThirdPt;
    private String mcOrientation;
    private String thirdConfigJson;

    private HashMap<String, MCShareItem> sharePrefs = new HashMap<String, MCShareItem>();
    private HashMap<String, MCPayItem> payPrefs = new HashMap<String, MCPayItem>();

}
