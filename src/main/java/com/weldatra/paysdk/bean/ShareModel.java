/*
 * Reports a share result to the server and passes the reply to the share callback held by the API
 * object. submitShareResult posts the request, and the reply comes back to mHandler as message 18
 * or 19. Message 18 calls onShareSuccess with the message's Integer payload, and message 19 calls
 * onShareFail.
 */
package com.weldatra.paysdk.bean;

import android.os.Handler;
import android.os.Message;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.http.process.SubmitShareResultProgress;
import com.weldatra.paysdk.utils.CTLog;

public class ShareModel {
    public static final String TAG = "ShareModel";
    private static ShareModel instance = null;

    public static ShareModel getInstance() {
        if (instance == null) {
            instance = new ShareModel();
        }
        return instance;
    }

    /**
     * Built with the no-argument constructor, so replies run on the looper of the thread that
     * first called getInstance.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //分享成功
                case 18:
                    CTLog.d(TAG, "分享成功");
                    // The callback is read when the reply is handled, so with none registered the
                    // outcome is only logged.
                    if (MCApiFactory.getMCApi().shareToWxCallback != null) {
                        MCApiFactory.getMCApi().shareToWxCallback.onShareSuccess((Integer) msg.obj);
                    }
                    break;
                //分享失败
                case 19:
                    CTLog.e(TAG, "分享失败");
                    if (MCApiFactory.getMCApi().shareToWxCallback != null) {
                        MCApiFactory.getMCApi().shareToWxCallback.onShareFail();
                    }
                default:
                    break;
            }
        }
    };

    public void submitShareResult() {
        SubmitShareResultProgress proc = new SubmitShareResultProgress();
        proc.post(mHandler);
    }

}
