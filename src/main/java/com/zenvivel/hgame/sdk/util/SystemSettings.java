/*
 * Collects app and device facts once, when the process-wide instance is built, and serves them
 * from cached fields. The constructor reads the package version first, then the OS release, brand
 * and model, then the telephony and Wi-Fi values. getAppVersionName only refetches the version if
 * the first read left it empty. The instance also holds session values (app key, ticket,
 * timestamp, user type, signature) that callers set and read back. getCurrentNetType is the one
 * query that looks at live state on every call.
 */
package com.zenvivel.hgame.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class SystemSettings {
    private Context mContext;

    private String mAppKey;

    private String mTicket;

    private long mTimestamp;

    private String mUserType;

    private String mSignature;

    // IMEI
    private String m_equipmentId;
    // System Version
    private String m_systemVersion;
    // App Version
    private String m_appVersion, m_appVesrionCode;
    // MacAddr
    private String m_macAddr;
    // Cell Brand
    private String m_cellBrand;
    // Cell Model
    private String m_cellModel;
    // Channel
    private String m_channelId;
    // SIM Operator Name
    private String m_simOperatorName;

    /**
     * Synchronized, so concurrent first calls build only one instance. Its context is kept, and
     * later contexts are ignored.
     */
    public static synchronized SystemSettings getInstance(Context context) {
        if (shareInstance == null) {
            shareInstance = new SystemSettings(context);
        }
        return shareInstance;
    }

    private SystemSettings(Context context) {
        mContext = context;

        // Runs before getAppVersionName, which then skips its lookup because m_appVersion is
        // already filled, unless this lookup failed.
        getManifest();
        // Worked example: a release string of "9" gives "android 9".
        m_systemVersion = "android " + Build.VERSION.RELEASE;
        m_cellBrand = Build.BRAND;
        m_cellModel = Build.MODEL;
        getAppVersionName();
        getDeviceInfo();

        // When the model reports "sdk", the system version becomes "sdk" and the "android ..."
        // value set above is replaced.
        if(m_cellModel.equals("sdk"))
        {
            m_systemVersion=m_cellModel;
        }
    }

    public String getEquipmentId() {
        return m_equipmentId;
    }

    public String getSystemVersion() {
        return m_systemVersion;
    }

    public String getAppVersion() {
        return m_appVersion;
    }

    public String getCellBrand() {
        return m_cellBrand;
    }

    public String getCellModel() {
        return m_cellModel;
    }

    public String getMacAddr() {
        return m_macAddr;
    }

    private void getDeviceInfo() {
        // Each block runs only while its field is still empty. Because the constructor calls this
        // once, both blocks run on construction.
        if (TextUtils.isEmpty(m_equipmentId)) {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            try {
                m_equipmentId = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                // Without the phone-state right (and always from Android 10) there is no device id
            }
            // An empty or null SIM operator is stored as "none", so callers never see an empty
            // value here.
            m_simOperatorName = telephonyManager.getSimOperator();
            if(TextUtils.isEmpty(m_simOperatorName)) {
                m_simOperatorName="none";
            }
        }
        if (TextUtils.isEmpty(m_macAddr)) {
            WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            // If the Wi-Fi service or its connection info is unavailable, m_macAddr stays null.
            if (wifi != null) {
                WifiInfo info = null;
                try {
                    info = wifi.getConnectionInfo();
                } catch (SecurityException e) {
                    // Without the wifi-state right there is no connection info
                }
                if (info != null) {
                    m_macAddr = info.getMacAddress();
                }
            }
        }
    }

    private void getAppVersionName() {
        // Acts as a fallback for getManifest and leaves the version null if the package cannot be
        // found either.
        if (TextUtils.isEmpty(m_appVersion)) {
            try {
                PackageInfo packageInfo = mContext.getPackageManager()
                        .getPackageInfo(mContext.getPackageName(), 0);
                if (packageInfo != null) {
                    m_appVersion = packageInfo.versionName;
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public String getChannelId() {
        return m_channelId;
    }

    private void getManifest() {
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            m_appVersion = packageInfo.versionName;
            // The integer code is turned into text by concatenation, so 12 becomes "12".
            m_appVesrionCode = packageInfo.versionCode + "";
            mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);


        } catch (PackageManager.NameNotFoundException e) {
            // On failure both version fields stay null and construction goes on.
            e.printStackTrace();
        }
    }


    public String getmAppKey() {
        return mAppKey;
    }

    public void setmAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public String getmTicket() {
        return mTicket;
    }

    public void setmTicket(String mTicket) {
        this.mTicket = mTicket;
    }

    public long getmTimestamp() {
        return mTimestamp;
    }

    public void setmTimestamp(long mTimestamp) {
        this.mTimestamp = mTimestamp;
    }

    public String getmUserType() {
        return mUserType;
    }

    public void setmUserType(String mUserType) {
        this.mUserType = mUserType;
    }

    public String getmSignature() {
        return mSignature;
    }

    public void setmSignature(String mSignature) {
        this.mSignature = mSignature;
    }

    public static SystemSettings getShareInstance() {
        return shareInstance;
    }

    /**
     * Replaces the shared instance that getInstance returns. Setting null makes the next
     * getInstance build a fresh one.
     */
    public static void setShareInstance(SystemSettings shareInstance) {
        SystemSettings.shareInstance = shareInstance;
    }

    public String getSimOperatorName() {
        return m_simOperatorName;
    }

    /**
     * Returns "wifi" or "wwan" for those active network types. It returns "none" when there is no
     * active network or the type is anything else.
     */
    public String getCurrentNetType() {
        String netStatus = "none";
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netStatus = "wifi";
        } else if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            netStatus = "wwan";
        }

        return netStatus;
    }

    private static SystemSettings shareInstance;
}
