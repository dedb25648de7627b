/*
 * A plain controller rather than an Android activity: it opens every login dialog on the
 * TransparencyActivity host's fragment manager. The root dialog offers phone and SMS code login,
 * account login, registration, forgotten password and WeChat. Each dialog posts a request whose
 * reply arrives on a Handler bound to that dialog. A successful login is passed to
 * LoginModel.loginSuccess. requestAntiAddiction then fetches the rules, and checkAntiAddiction
 * picks certification, phone binding or entry, ending in normalLogin, which closes the host and
 * calls the game's login callback. The handlers write errors into the dialog fields, so each reply
 * assumes the dialog that sent its request was shown first.
 */
package com.weldatra.paysdk.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.FlagControl;
import com.weldatra.paysdk.bean.LoginModel;
import com.weldatra.paysdk.bean.NewAntiAddictionModel;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.callback.PlatformForgotPwdGobackCallback;
import com.weldatra.paysdk.callback.PlatformLoginCallback;
import com.weldatra.paysdk.callback.PlatformQuickLoginCallback;
import com.weldatra.paysdk.callback.PlatformRegisterCallback;
import com.weldatra.paysdk.callback.PlatformSubmitNewPwdCallback;
import com.weldatra.paysdk.callback.PlatformUpgradeAccountCallback;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.dialog.PlatformAccountRegisterDialog;
import com.weldatra.paysdk.dialog.PlatformCertificationDialog;
import com.weldatra.paysdk.dialog.PlatformForgotPwdDialog;
import com.weldatra.paysdk.dialog.PlatformQuickLoginDialog;
import com.weldatra.paysdk.dialog.PlatformUpgradeAccountDialog;
import com.weldatra.paysdk.dialog.PlatformUseAccountLoginDialog;
import com.weldatra.paysdk.entity.GameUserInfo;
import com.weldatra.paysdk.entity.LoginAntiaddiction;
import com.weldatra.paysdk.entity.MessageAntiaddication;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.http.process.ForgetPasswordProcess;
import com.weldatra.paysdk.http.process.UserLoginProcess;
import com.weldatra.paysdk.http.process.UserPhoneWithCodeLoginProcess;
import com.weldatra.paysdk.http.process.VerificationCodeProcess;
import com.weldatra.paysdk.http.request.StatusRequest;
import com.weldatra.paysdk.utils.CacheInfo;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.MyTimeUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.util.TimeFactory;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录控制: shows the login dialogs on the transparent host, sends their requests and finishes a
 * login: the anti-addiction rules, then the game's login callback.
 */
public class LoginActivity {
    /** How the current user logged in: "phone_num", "account", "wx", or "mobile" once a phone is bound. */
    public static String loginType = "";
    /** A visitor (游客) login; no dialog of this SDK offers one. */
    public static boolean isYkLogin = false;
    /** Whether the player may still enter the game when the current dialog is cancelled. */
    public boolean isAllowStartGame = false;
    /** "1" shows a picture after a phone is bound; nothing sets it. */
    public String isShowPicture = "0";

    /**
     * Every dialog is shown on this host's fragment manager, and closeActivity is how the login
     * ends.
     */
    private final TransparencyActivity host;
    /**
     * Each show method replaces its field with a freshly built dialog. The handlers below always
     * write to the latest one.
     */
    private PlatformQuickLoginDialog quickDialog;
    private PlatformUseAccountLoginDialog accountDialog;
    private PlatformAccountRegisterDialog registerDialog;
    private PlatformForgotPwdDialog forgotDialog;

    LoginActivity(TransparencyActivity host) {
        this.host = host;
    }

    /** Back on the root dialog, or its close icon: the login is cancelled. */
    private final DialogInterface.OnKeyListener cancelOnBack = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            host.closeActivity();
            if (MCApiFactory.getMCApi().getLoginCallback() != null) {
                MCApiFactory.getMCApi().getLoginCallback().onCancel();
            }
            return true;
        }
    };

    /** Back on a dialog opened from the root returns to the root. */
    private final DialogInterface.OnKeyListener rootOnBack = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            showQuickLogin();
            return true;
        }
    };

    /**
     * Each call builds a new root dialog and stores it in quickDialog. Every back route that
     * returns to the root comes through here.
     */
    void showQuickLogin() {
        quickDialog = new PlatformQuickLoginDialog.Builder()
                .setUseCodeOrPwdNextClick(new PlatformQuickLoginCallback() {
                    @Override
                    public void useCodeLogin(String phoneNumber, String verifyCode) {
                        UserPhoneWithCodeLoginProcess process = new UserPhoneWithCodeLoginProcess();
                        process.setAccount(phoneNumber);
                        process.setcode(verifyCode);
                        // A successful reply carries a UserLogin in msg.obj with code 1. A failure
                        // carries a message with code 2.
                        process.post(phoneLoginHandler);
                    }

                    @Override
                    public void getSmsCode(String phoneNumber) {
                        VerificationCodeProcess process = new VerificationCodeProcess();
                        process.setPhone(phoneNumber);
                        // Uses the same handler as the login, which tells the send replies (49 and
                        // 50) apart from the login replies (1 and 2).
                        process.post(phoneLoginHandler);
                    }
                })
                .setAccountLoginClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAccountLogin();
                    }
                })
                .setQuickRegisterClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The root is dismissed before register opens. Register's back or 手机注册
                        // then builds a new root through showQuickLogin.
                        quickDialog.dismissAllowingStateLoss();
                        showRegister(false);
                    }
                })
                .setThirdLoginClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        thirdLogin(v);
                    }
                })
                .setDialogKeyListener(cancelOnBack)
                .show(host, host.getFragmentManager());
    }

    private void showAccountLogin() {
        accountDialog = new PlatformUseAccountLoginDialog.Builder()
                .setLoginCallback(new PlatformLoginCallback() {
                    @Override
                    public void platformLogin(String account, String password) {
                        UserLoginProcess process = new UserLoginProcess();
                        process.setAccount(account);
                        process.setPassword(password);
                        process.post(accountLoginHandler);
                    }
                })
                .setRegisterClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRegister(true);
                    }
                })
                .setForgmentPwdClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showForgotPwd();
                    }
                })
                .setBackClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showQuickLogin();
                    }
                })
                .setDialogKeyListener(rootOnBack)
                .show(host, host.getFragmentManager());
    }

    /**
     * The register dialog; its back goes to the account dialog when it came from there, else to
     * the root. 手机注册 goes to the root's phone login.
     */
    private void showRegister(final boolean fromAccountLogin) {
        final View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromAccountLogin) {
                    showAccountLogin();
                } else {
                    showQuickLogin();
                }
            }
        };
        registerDialog = new PlatformAccountRegisterDialog.Builder()
                .setQuickRegisterCallback(new PlatformRegisterCallback() {
                    @Override
                    public void platformRegister(String account, String password, String rePassword, String s4, String s5) {
                        UserLoginProcess process = new UserLoginProcess();
                        process.setAccount(account);
                        process.setPassword(password);
                        // Registration uses the same login request with the register flag set. Its
                        // reply goes to registerHandler, so errors land on the register dialog.
                        process.setRegister(true);
                        process.post(registerHandler);
                    }
                })
                .setBackdClick(back)
                .setRegisterClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showQuickLogin();
                    }
                })
                .setDialogKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back follows the same route as the dialog's own back button.
                        back.onClick(null);
                        return true;
                    }
                })
                .show(host, host.getFragmentManager());
    }

    /**
     * The forgot dialog is always opened with this value, so its goBack returns to the account
     * dialog. The root is used only if the dialog reports a different value.
     */
    private static final String FROM_ACCOUNT_LOGIN = "1";

    private void showForgotPwd() {
        forgotDialog = new PlatformForgotPwdDialog.Builder()
                .setAccount(accountDialog.tempAccount)
                .setPassword(accountDialog.tempPwd)
                .setFromWhere(FROM_ACCOUNT_LOGIN)
                .setGetSmsCodeClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VerificationCodeProcess process = new VerificationCodeProcess();
                        // The phone is taken from the clicked view's tag, which the dialog sets.
                        process.setPhone((String) v.getTag());
                        process.post(forgotHandler);
                    }
                })
                .setNewPwdSubmitClick(new PlatformSubmitNewPwdCallback() {
                    @Override
                    public void submitNewPwd(String uid, String phone, String code, String newPwd) {
                        ForgetPasswordProcess process = new ForgetPasswordProcess();
                        process.setPhone(phone);
                        process.setCode(code);
                        process.setPassword(newPwd);
                        process.post(forgotHandler);
                    }
                })
                .setBackClick(new PlatformForgotPwdGobackCallback() {
                    @Override
                    public void goBack(String fromWhere, String account, String pwd) {
                        if (FROM_ACCOUNT_LOGIN.equals(fromWhere)) {
                            showAccountLogin();
                        } else {
                            showQuickLogin();
                        }
                    }
                })
                .setDialogKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        showAccountLogin();
                        return true;
                    }
                })
                .show(host, host.getFragmentManager());
    }

    /**
     * The root's WeChat button: asks WeChat to log the player in, fetching the WeChat app id from
     * the server first when it is not known yet.
     */
    private void thirdLogin(View v) {
        // Only the view tagged "wx" acts. Any other third-party button is ignored.
        if (!"wx".equals(v.getTag())) {
            return;
        }
        loginType = "wx";
        // The app id is cached in the static Constant.WXAPPID, so only the first WeChat click
        // makes the request.
        if (!TextUtils.isEmpty(Constant.WXAPPID)) {
            startWXLogin();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        map.put("type", "wx");
        // The reply goes to thirdParamHandler with code 134 and the reader's wx_appid string on
        // success, or 135 on failure. optString gives "" when the key is missing.
        StatusRequest.post(CTConstant.getInstance().getThirdloginUrl(), map, thirdParamHandler, 134, 135, new StatusRequest.Reader() {
            @Override
            public Object read(JSONObject reply) {
                return reply.optJSONObject("data").optString("wx_appid");
            }
        });
    }

    private void startWXLogin() {
        // ThirdLoginActivity receives the login type and the app id as extras.
        Intent intent = new Intent(host, ThirdLoginActivity.class);
        intent.putExtra("logintype", "wxlogin");
        intent.putExtra("wxappid", Constant.WXAPPID);
        host.startActivity(intent);
    }

    /** After a failed third-party login the WeChat button answers again. */
    public void rearmThirdLogin() {
        if (quickDialog != null) {
            // Clearing the root's last click time lets the next click on the WeChat button
            // through.
            quickDialog.setLastClickTime(0);
        }
    }

    private final Handler thirdParamHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 134) {
                // Stored before starting, so later clicks go straight to startWXLogin.
                Constant.WXAPPID = (String) msg.obj;
                startWXLogin();
            } else {
                // Any code other than 134 shows the message on the root and rearms the button so
                // the player can try again.
                quickDialog.setErrorMsg((String) msg.obj);
                rearmThirdLogin();
            }
        }
    };

    private final Handler phoneLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Set before loginSuccess, because loginType is static and is later read by
                    // saveAccount.
                    loginType = "phone_num";
                    LoginModel.instance().loginSuccess((UserLogin) msg.obj);
                    break;
                case 2:
                    quickDialog.setErrorMsg((String) msg.obj);
                    break;
                case 49:
                    ToastUtil.show(host, "验证码发送成功,请注意查收");
                    // creator(1) is the countdown used by the root and forgot dialogs, separate
                    // from the binding screen's creator(2).
                    TimeFactory.creator(1).Start();
                    break;
                case 50:
                    quickDialog.setErrorMsg((String) msg.obj);
                    // Stopping the countdown frees the root's code button right away after a
                    // failed send.
                    quickDialog.stopTimeFactory();
                    break;
            }
        }
    };

    /**
     * The reply to an account login or register: a UserLogin logs the account in, a message goes
     * to the register dialog or the account dialog.
     */
    private Handler accountHandler(final boolean register) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Both login and register record "account" as the type, so a new registration is
                // saved like an account login.
                if (msg.what == 1) {
                    loginType = "account";
                    LoginModel.instance().loginSuccess((UserLogin) msg.obj);
                } else if (register) {
                    registerDialog.setErrorMsg((String) msg.obj);
                } else {
                    accountDialog.setErrorMsg((String) msg.obj);
                }
            }
        };
    }

    /**
     * Built once per controller. Replies to the latest account dialog and register dialog reach
     * them through the fields.
     */
    private final Handler accountLoginHandler = accountHandler(false);
    private final Handler registerHandler = accountHandler(true);

    private final Handler forgotHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 49:
                    ToastUtil.show(host, "验证码发送成功,请注意查收");
                    TimeFactory.creator(1).Start();
                    break;
                case 50:
                    forgotDialog.setErrorMsg((String) msg.obj);
                    forgotDialog.stopTimeFactory();
                    break;
                // After a password change the countdown stops, the forgot dialog closes and
                // account login reopens for the new password.
                case ForgetPasswordProcess.SUCCESS:
                    ToastUtil.show(host, "密码修改成功,请重新登录");
                    forgotDialog.stopTimeFactory();
                    forgotDialog.dismissAllowingStateLoss();
                    showAccountLogin();
                    break;
                case ForgetPasswordProcess.FAIL:
                    forgotDialog.setErrorMsg((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Asks for the anti-addiction rules of the user who just logged in, then goes on.
     */
    public void requestAntiAddiction() {
        // checkAntiAddiction reads the rules from PersonalCenterModel, so it runs only from this
        // callback, after the request.
        NewAntiAddictionModel.getInstance().requestNewAntiAddictionInfo(new Runnable() {
            @Override
            public void run() {
                checkAntiAddiction();
            }
        });
    }

    /**
     * Real name required and missing: certification. Else a phone not bound: binding. Else the
     * game.
     */
    private void checkAntiAddiction() {
        // With is_open=1 and is_real=0 the player certifies. With is_open=1, is_real=1 and
        // is_bind_phone=0 the player binds a phone. With is_open=0 and is_bind_phone=1 the player
        // goes straight in.
        LoginAntiaddiction rules = PersonalCenterModel.getInstance().getNewAntiaddication().getLogin();
        String userId = PersonalCenterModel.getInstance().getUserId();
        if (rules.getIs_open() == 1 && rules.getIs_real() == 0) {
            // Reset before certification. The key listener lets the player in only if it became
            // true, or on the success-box key.
            isAllowStartGame = false;
            new PlatformCertificationDialog.Builder()
                    .setuID(userId)
                    .setInGame(false)
                    .setDialogKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // 10952701: the certification's success box was closed.
                            if (keyCode == 10952701 || isAllowStartGame) {
                                normalLogin();
                            } else {
                                // Leaving certification any other way forgets the user and shows
                                // the login again.
                                PersonalCenterModel.getInstance().clearInfoNoDialog();
                                host.showLoginDialog();
                            }
                            return true;
                        }
                    })
                    .show(host, host.getFragmentManager());
        } else if (rules.getIs_bind_phone() == 0) {
            // Binding is optional. Closing its dialog by key still goes into the game, and the
            // callback does so only when state is true.
            isAllowStartGame = true;
            new PlatformUpgradeAccountDialog.Builder()
                    .setuID(userId)
                    .setIsYkLogin(isYkLogin)
                    .setUpgradeAccountCallback(new PlatformUpgradeAccountCallback() {
                        @Override
                        public void upgradeAccountCallback(boolean state, boolean isNeedShowAddictionLogin) {
                            if (state) {
                                normalLogin();
                            }
                        }
                    })
                    .setDialogKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            normalLogin();
                            return true;
                        }
                    })
                    .show(host, host.getFragmentManager());
        } else {
            normalLogin();
        }
    }

    /**
     * A certified minor: with play time left the limit starts and the game opens; without, the
     * player is told and logged out.
     */
    public void antiaddication() {
        LoginAntiaddiction rules = PersonalCenterModel.getInstance().getNewAntiaddication().getLogin();
        MessageAntiaddication messages = PersonalCenterModel.getInstance().getNewAntiaddication().getMessage();
        // Any time left starts the limit timer with these rules before entering. Zero or less
        // shows the "down" message and sends the player back to login.
        if (rules.getSurplus_time() > 0) {
            ToastUtil.show(host, messages.getTime());
            MyTimeUtil.getIntance().setLoginAntiaddiction(rules);
            normalLogin();
        } else {
            ToastUtil.show(host, messages.getDown());
            PersonalCenterModel.getInstance().clearInfoNoDialog();
            host.showLoginDialog();
        }
    }

    /**
     * Saves the current account first in the saved-account list (at most 5).
     */
    public void saveAccount() {
        String account = PersonalCenterModel.getInstance().getAccount();
        // Each entry is account, password and login type joined by commas. Entries are joined by
        // ";" with a trailing one, for example "a,p1,account;b,p2,wx;".
        String entry = account + "," + PersonalCenterModel.getInstance().channelAndGame.getPassword() + "," + loginType;
        CacheInfo cache = CommonUtils.getAccountAcache(host);
        String saved = cache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY);
        List<String> accounts = new ArrayList<String>();
        // String.split drops the trailing empty piece, so "x;y;" yields two entries.
        if (saved != null && !saved.isEmpty()) {
            accounts.addAll(Arrays.asList(saved.split(";")));
        }
        // Scans backwards so removing an entry does not shift the indexes still to be checked.
        // Every earlier entry for the same account is dropped.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).split(",")[0].equals(account)) {
                accounts.remove(i);
            }
        }
        accounts.add(0, entry);
        StringBuilder list = new StringBuilder();
        // Newest first, keeping at most five. Five saved entries plus a new account make six, and
        // the oldest is dropped.
        for (int i = 0; i < accounts.size() && i < 5; i++) {
            list.append(accounts.get(i)).append(";");
        }
        cache.put(CommonUtils.GAME_ACCOUNT_LIST_KEY, list.toString());
    }

    /**
     * Closes the login and hands the user to the game.
     */
    public void normalLogin() {
        if (quickDialog != null) {
            // Stops the root's countdown so nothing keeps running after the login closes.
            quickDialog.stopTimeFactory();
        }
        host.closeActivity();
        FlagControl.isLogin = true;
        GameUserInfo info = new GameUserInfo();
        info.setUID(PersonalCenterModel.getInstance().getUserId());
        // The game receives the user id and the session id, the latter as the token.
        info.setToken(PersonalCenterModel.getInstance().channelAndGame.getSession_id());
        if (MCApiFactory.getMCApi().getLoginCallback() != null) {
            MCApiFactory.getMCApi().getLoginCallback().onSuccess(info);
        }
    }
}
