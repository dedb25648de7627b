/*
 * Small helpers used around the SDK: the saved-account cache and its key, dp conversion, age from
 * an ID number, and launching, finding or installing another app. It also saves a picture into the
 * public Pictures folder. Every method is static and reads what it needs from the Context it is
 * given.
 */
package com.weldatra.paysdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class CommonUtils {
    /**
     * The saved accounts: entries "account,password,type" each followed by ";", newest first.
     */
    public static final String GAME_ACCOUNT_LIST_KEY = "game_account_list";

    /**
     * Each call wraps the same "account_cache" preferences file, so separate instances see the
     * same data.
     */
    public static CacheInfo getAccountAcache(Context context) {
        return new CacheInfo(context, "account_cache");
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for positive values. For example,
     * 10dp at density 2.75 gives 27.5 + 0.5, which is 28.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Age in full years today from the birth date in an ID number (18 digits: YYYYMMDD at 7-14;
     * 15 digits: YYMMDD at 7-12, in the 1900s).
     */
    public static int getPersonAgeFromIdCard(String idCard) {
        // The ID must be at least 14 characters with digits where the date sits. Otherwise
        // substring or parseInt throws. For example, "19900615" gives year 1990 and monthDay 615.
        String birth = idCard.length() == 15 ? "19" + idCard.substring(6, 12) : idCard.substring(6, 14);
        int year = Integer.parseInt(birth.substring(0, 4));
        int monthDay = Integer.parseInt(birth.substring(4, 8));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        // Today is compared as MMDD. On March 1 that is 301, which is less than 615, so the
        // birthday has not come yet and one year is taken off.
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // An app with no launchable activity gives null, and then nothing is started.
        if (intent != null) {
            // NEW_TASK lets a non-Activity context, such as the application, start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the app's page in the phone's app store.
     */
    public static void downLoadGameApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A phone with no app able to handle the market link shows a toast instead of
            // crashing.
            ToastUtil.show(context, "未找到应用市场，无法下载");
        }
    }

    /**
     * Saves bitmap as a JPEG named fileName in the phone's Pictures folder and lets the gallery
     * know of it; true when written.
     */
    public static boolean saveImg(Context context, Bitmap bitmap, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, fileName);
        // The folder is created before the stream opens, so the first save on a device does not
        // fail for lack of it.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90. A false from compress returns false, and the media scan does not
            // run.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return false;
            }
        } catch (IOException e) {
            CTLog.e("CommonUtils", "saveImg: " + e.getMessage());
            return false;
        }
        // The gallery is told about the file only after it has been written and closed.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        return true;
    }
}
