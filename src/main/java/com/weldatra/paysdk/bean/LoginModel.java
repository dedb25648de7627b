package com.weldatra.paysdk.bean;

import com.weldatra.paysdk.activity.LoginActivity;
import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.utils.PreSharedManager;

/**
 * The end of every login (phone, account, register, WeChat): keeps the user, then hands on to
 * the login host, which finishes the login after the server's anti-addiction rules arrive.
 */
public class LoginModel {
    /**
     * Made on first call without a lock, so every call must come from one thread to share a single
     * instance.
     */
    private static LoginModel instance;

    public static LoginModel instance() {
        if (instance == null) {
            instance = new LoginModel();
        }
        return instance;
    }

    /**
     * Keeps the user and saves the account; the host is neither closed nor changed before this
     * returns.
     */
    public void loginSuccess(UserLogin userLogin) {
        // Precondition: the host and its login screen are alive. Neither is checked here, unlike
        // in loginFail.
        LoginActivity loginActivity = TransparencyActivity.instance.loginActivity;
        PersonalCenterModel model = PersonalCenterModel.getInstance();
        // Clears the previous user first, so no field of an earlier account survives. This also
        // sets the login flag false.
        model.clearInfoNoDialog();
        model.channelAndGame.setUserId(userLogin.getAccountUserId());
        model.channelAndGame.setAccount(userLogin.getUserName());
        model.channelAndGame.setPassword(userLogin.getPassword());
        model.channelAndGame.setSession_id(userLogin.getToken());
        model.setIs_uc(userLogin.getIsUc());
        // loginType is read at call time, so it must already hold this login's type.
        PreSharedManager.setString("login_type", LoginActivity.loginType, TransparencyActivity.instance);
        PreSharedManager.setString("account", userLogin.getUserName(), TransparencyActivity.instance);
        loginActivity.saveAccount();
        // This comes last because the login completes only after the rules arrive, and the user
        // must already be in place for that step.
        loginActivity.requestAntiAddiction();
    }

    /**
     * Lets the player try again: the WeChat button answers the next tap.
     */
    public void loginFail() {
        if (TransparencyActivity.instance != null) {
            TransparencyActivity.instance.loginActivity.rearmThirdLogin();
        }
    }
}
