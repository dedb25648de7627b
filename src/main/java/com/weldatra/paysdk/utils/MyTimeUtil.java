package com.weldatra.paysdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.weldatra.open.AnnounceTimeCallBack;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.entity.LoginAntiaddiction;

/**
 * The minor's play-time limit: when the surplus time (seconds) has run out, the game's
 * AnnounceTimeCallBack is called. A new limit replaces the running one.
 */
public class MyTimeUtil {
    private static final String TAG = "MyTimeUtil";
    private static MyTimeUtil instance;
    /**
     * The main looper, so timeUp runs on the UI thread whichever thread sets the limit.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            CTLog.i(TAG, "防沉迷时间到");
            // The callback is looked up only when time is up, so one set after the limit still
            // gets called.
            AnnounceTimeCallBack callBack = MCApiFactory.getMCApi().getAnnounceTimeCallback();
            if (callBack != null) {
                callBack.callback();
            }
        }
    };

    public static MyTimeUtil getIntance() {
        if (instance == null) {
            instance = new MyTimeUtil();
        }
        return instance;
    }

    public void setLoginAntiaddiction(LoginAntiaddiction loginAntiaddiction) {
        // Removing first keeps a single pending timeUp, so a new limit replaces the old one rather
        // than adding another.
        handler.removeCallbacks(timeUp);
        // Seconds to milliseconds as a long: 7200 s gives 7,200,000 ms. Zero or less fires at
        // once.
        handler.postDelayed(timeUp, loginAntiaddiction.getSurplus_time() * 1000L);
    }
}
