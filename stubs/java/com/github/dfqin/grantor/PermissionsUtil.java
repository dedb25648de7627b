/*
 * Stand-in for the grantor library's PermissionsUtil (com.github.dfqin:grantor), which no registry
 * here serves. The library asks the player through its own activity; this stand-in shows nothing
 * and answers, on the main thread after the call returns, from the permissions the app holds.
 */
package com.github.dfqin.grantor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class PermissionsUtil {

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(final Context context, final PermissionListener listener, final String[] permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (hasPermission(context, permissions)) {
                    listener.permissionGranted(permissions);
                } else {
                    listener.permissionDenied(permissions);
                }
            }
        });
    }
}
