package com.weldatra.paysdk.utils;

import android.content.Context;

import java.util.Calendar;

public class CommonUtils {
    /**
     * The saved accounts: entries "account,password,type" each followed by ";", newest first.
     */
    public static final String GAME_ACCOUNT_LIST_KEY = "game_account_list";

    public static CacheInfo getAccountAcache(Context context) {
        return new CacheInfo(context, "account_cache");
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Age in full years today from the birth date in an ID number (18 digits: YYYYMMDD at 7-14;
     * 15 digits: YYMMDD at 7-12, in the 1900s).
     */
    public static int getPersonAgeFromIdCard(String idCard) {
        String birth = idCard.length() == 15 ? "19" + idCard.substring(6, 12) : idCard.substring(6, 14);
        int year = Integer.parseInt(birth.substring(0, 4));
        int monthDay = Integer.parseInt(birth.substring(4, 8));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }
}
