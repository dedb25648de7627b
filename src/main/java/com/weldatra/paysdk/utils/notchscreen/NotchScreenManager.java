/*
 * Lays the activity's window out into the short-edge display cut-out area through one lazily
 * created shared instance; on Android versions before P the window is left unchanged.
 */
package com.weldatra.paysdk.utils.notchscreen;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Lets the SDK's screens use the area beside a display cut-out (notch).
 */
public class NotchScreenManager {
    private static NotchScreenManager instance;

    public static NotchScreenManager getInstance() {
        if (instance == null) {
            instance = new NotchScreenManager();
        }
        return instance;
    }

    public void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The attributes are written back with setAttributes, because changing the returned
            // LayoutParams alone does not update the window.
            activity.getWindow().setAttributes(attributes);
        }
    }
}
