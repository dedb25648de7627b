package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.Intent;

import com.weldatra.paysdk.activity.WebViewActivity;

public class WebViewUtil {
    /**
     * Opens url in a page titled title (the user agreement, the privacy policy …).
     */
    public static void read(Context context, String title, String url) {
        // The keys "title" and "url" must match what WebViewActivity reads.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // context should be an Activity, because FLAG_ACTIVITY_NEW_TASK is not set.
        context.startActivity(intent);
    }
}
