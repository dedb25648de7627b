package com.weldatra.paysdk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class ConvertToTranslucent {
    /**
     * Lets what is under the activity show through its empty parts.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        // Only the window background is cleared; views with their own backgrounds still cover what
        // is under the activity.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
