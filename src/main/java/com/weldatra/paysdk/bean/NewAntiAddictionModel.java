/*
 * Fetches anti-addiction rules and handles the reply on a Handler bound to the constructing
 * thread. A reply of 118 stores the entity in PersonalCenterModel and, for users the login rules
 * still limit, passes the login rules to MyTimeUtil. After a reply of 118 or 119, a waiting
 * onAnswer callback runs once and is cleared.
 */
package com.weldatra.paysdk.bean;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.entity.LoginAntiaddiction;
import com.weldatra.paysdk.entity.NewAntiaddicationEntity;
import com.weldatra.paysdk.http.process.NewAntiaddicationProcess;
import com.weldatra.paysdk.utils.MyTimeUtil;

public class NewAntiAddictionModel {
    public static final String TAG = "NewAntiAddictionModel";
    private static NewAntiAddictionModel instance;

    public static NewAntiAddictionModel getInstance() {
        if (instance == null) {
            instance = new NewAntiAddictionModel();
        }
        return instance;
    }

    private Runnable onAnswer;

    /**
     * Sends the request without touching onAnswer, so a callback left by an earlier call still
     * runs on this reply.
     */
    public void requestNewAntiAddictionInfo() {
        new NewAntiaddicationProcess().post(mHandler);
    }

    /**
     * Runs onAnswer once the rules are stored, or when the request failed (the rules then stay as
     * they were).
     */
    public void requestNewAntiAddictionInfo(Runnable onAnswer) {
        // Only one callback is kept: a second call before the reply replaces the first, which then
        // never runs.
        this.onAnswer = onAnswer;
        requestNewAntiAddictionInfo();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 118: anti-addiction info request succeeded
            if (msg.what == 118) {
                NewAntiaddicationEntity antiaddication = (NewAntiaddicationEntity) msg.obj;
                if (antiaddication != null) {
                    PersonalCenterModel.getInstance().setNewAntiaddication(antiaddication);
                    if (antiaddication.getLogin() != null) {
                        LoginAntiaddiction loginAntiaddiction = antiaddication.getLogin();


                        // MyTimeUtil gets the login rules only when they are on and remaining time
                        // is at least 0, for either an unverified user of register type 0 or a
                        // verified user under 18. For example, a verified user aged 17 with 0
                        // remaining qualifies; one aged 18 does not.
                        if (loginAntiaddiction.getIs_open() == 1) {

                            if ((loginAntiaddiction.getIs_real() == 0 && (loginAntiaddiction.getRegister_type() == 0 && loginAntiaddiction.getSurplus_time() >= 0)) || (loginAntiaddiction.getIs_real() == 1 && loginAntiaddiction.getAge() < 18 && loginAntiaddiction.getSurplus_time() >= 0)) {
                                MyTimeUtil.getIntance().setLoginAntiaddiction(loginAntiaddiction);
                            }
                        }
                    }
                }
            }
            if ((msg.what == 118 || msg.what == 119) && onAnswer != null) {
                // Cleared before running, so a callback that starts a new request with its own
                // callback does not have that new one wiped afterwards.
                Runnable next = onAnswer;
                onAnswer = null;
                next.run();
            }
        }
    };
}
