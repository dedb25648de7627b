/*
 * Shows a form where the user enters a phone number, a six-digit code and a 6 to 16 character
 * password, then sends a code request or a bind request through process objects that post their
 * results to bindHandler. The nested Builder creates the fragment, hands it its callback, key
 * listener, user ID and flags, adds it to a FragmentManager and registers it as a watcher of the
 * TimeFactory.creator(2) countdown. Countdown ticks come in through updateSeconds and are posted
 * to secondsHandler, which labels and enables btnYzm; each dismiss path removes the watcher again.
 * A finished bind updates stored preferences and the shared PersonalCenterModel, and when
 * isYkLogin is set it also switches the stored login to the phone and rewrites the cached account
 * list through saveAccount.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.LoginActivity;
import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.VerifyCode;
import com.weldatra.paysdk.callback.PlatformUpgradeAccountCallback;
import com.weldatra.paysdk.entity.NewAntiaddicationEntity;
import com.weldatra.paysdk.http.process.BindPhoneProcess;
import com.weldatra.paysdk.http.process.VerificationCodeProcess;
import com.weldatra.paysdk.observer.SecondsWatcher;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.CacheInfo;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.TextUtils;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;
import com.weldatra.paysdk.view.util.TimeFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements SecondsWatcher so the countdown can push remaining seconds into updateSeconds; it
 * only gets them once Builder.show has added it as a watcher.
 */
public class PlatformUpgradeAccountDialog extends DialogFragment implements SecondsWatcher {

    private static final String TAG = PlatformUpgradeAccountDialog.class.getSimpleName();
    private Context mContext;
    private Button btnYzm;
    private CustomDialog loadingDialog;
    private ImageView btn_mc_platform_close_iv, btnBindCancle;
    private PlatformUpgradeAccountCallback upgradeAccountCallback;
    private boolean isInGame = false;
    private TextView error_tips_tv;
    private EditText etBindPhone, etBindYzm, etBindPwd;
    /**
     * Hold the last values read from the fields: submit sets all three before bindRequest, whose
     * runnable and the 112 branch read them later, and sendYzm also overwrites phone.
     */
    private String yzm = "", phone = "", pwd = "";
    /**
     * Builder.create always passes its uID here, which is null when setuID was never called,
     * replacing this empty default.
     */
    private String userID = "";
    private boolean isYkLogin = false;
    private CacheInfo mCache;
    /**
     * Entries are "account,password,type" strings split from the cached list on ';' in
     * onCreateView, newest first.
     */
    private ArrayList<String> accountDataList;

    private DialogInterface.OnKeyListener mDialogKeyListener;

    public PlatformUpgradeAccountDialog() {
    }

    public PlatformUpgradeAccountDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Does nothing without a callback; isYkLogin is passed along so the receiver knows which kind
     * of login was upgraded.
     */
    private void setUpgradeResult(boolean isSuccess) {
        if (upgradeAccountCallback != null) {
            upgradeAccountCallback.upgradeAccountCallback(isSuccess, isYkLogin);
        }
    }

    public void setYkLogin(boolean ykLogin) {
        isYkLogin = ykLogin;
    }

    /**
     * Moves the account to the front, removes any older entry with the same first field, keeps at
     * most five, then writes the list back joined with ';' after each entry. Example: cached first
     * fields [a, b, c] and a new "b,..." entry become [b, a, c], stored as "b...;a...;c...;".
     */
    private void saveAccount(String account) {
        if (accountDataList.size() > 0) {
            for (int i = 0; i < accountDataList.size(); i++) {
                // Compares only the part before the first comma, so an entry for the same account
                // with a different password or type is replaced, not kept beside it.
                if (accountDataList.get(i).split(",")[0].equals(account.split(",")[0])) {
                    accountDataList.remove(i);
                    break;
                }
            }
            //将点击登录的账号存到第一位
            accountDataList.add(0, account);
            // Removes from the end down to index 5, leaving indices 0 to 4; six entries after the
            // insert lose the oldest one.
            if(accountDataList.size()>5){
                for(int i = accountDataList.size()-1;i>4;i--){
                    accountDataList.remove(i);
                }
            }
        }


        if (accountDataList.size() > 0) {
            StringBuilder bi = new StringBuilder();
            for (int i = 0; i < accountDataList.size(); i++) {
                bi.append(accountDataList.get(i) + ";");
            }
            // With no cache nothing is persisted, but the in-memory list has still been reordered.
            if (mCache!=null){
                mCache.put(CommonUtils.GAME_ACCOUNT_LIST_KEY, bi.toString());
            }
        }else{
            // Reached only when the cache held no list, since the first block never runs on an
            // empty list; the new entry then becomes the whole stored list.
            if (mCache!=null){
                mCache.put(CommonUtils.GAME_ACCOUNT_LIST_KEY, account.trim() + ";");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(CTInflaterUtils.getLayout(mContext, "dialog_mch_platform_upgrade_account"),
                container, false);

        mCache = CommonUtils.getAccountAcache(mContext);
        accountDataList = new ArrayList<>();
        // String.split drops the trailing empty string, so the ';' after the last entry does not
        // add an empty account.
        if (mCache!=null&&mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY)!=null&&!"".equals(mCache.getAsString(
                CommonUtils.GAME_ACCOUNT_LIST_KEY))){
            String[] accountArray = mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY).split(";");
            accountDataList.addAll(Arrays.asList(accountArray));
        }

        initViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            // A copy the system restored through the no-arg constructor: it takes the activity's
            // context and closes, since its listeners are gone and the host shows a fresh dialog.
            mContext = getActivity();
            dismissAllowingStateLoss();
        }
        // The style id is resolved through mContext, which the block above fills in for a restored
        // copy before this line uses it.
        setStyle(DialogFragment.STYLE_NO_FRAME, CTInflaterUtils.getIdByName(mContext, "style", "MCCustomDialog"));

    }

    /**
     * isInGame picks the dark or light look, so setInGame must run before the view is built, which
     * Builder.create ensures. In the dark look btnBindCancle is hidden and only the close icon
     * cancels.
     */
    private void initViews(View view) {
        btn_mc_platform_close_iv = (ImageView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id",
                "btn_mc_platform_close_iv"));
        etBindPhone = (EditText) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_bind_phone"));
        etBindYzm = (EditText) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_bind_yzm"));
        etBindPwd = (EditText) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_bind_pwd"));
        btnBindCancle = (ImageView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "btn_mc_platform_bind_cancle"));
        Button btnBindSubmit = (Button) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id",
                "btn_mc_platform_bind_submit"));
        btnYzm = (Button) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "btn_yzm"));
        error_tips_tv = (TextView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "error_tips_tv"));
        TextView dialog_title_tv = (TextView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "dialog_title_tv"));
        View line_view = view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "line_view"));
        if (isInGame) {
            view.setBackgroundResource(CTInflaterUtils.getDrawable(mContext, "mch_cricle_10dp_bg_black"));
            btn_mc_platform_close_iv.setImageResource(CTInflaterUtils.getDrawable(mContext, "ic_close_dialog_white"));
            btnBindCancle.setVisibility(View.GONE);
            btnBindSubmit.setTextColor(Color.parseColor("#000000"));
            dialog_title_tv.setTextColor(Color.parseColor("#ffffff"));
            line_view.setAlpha(0.2f);
        } else {
            view.setBackgroundResource(CTInflaterUtils.getDrawable(mContext, "mch_cricle_10dp_bg_white"));
            btn_mc_platform_close_iv.setImageResource(CTInflaterUtils.getDrawable(mContext, "ic_close_dialog"));
            btnBindCancle.setVisibility(View.VISIBLE);
            btnBindSubmit.setTextColor(Color.parseColor("#ffffff"));
            dialog_title_tv.setTextColor(Color.parseColor("#333333"));
            line_view.setAlpha(1f);
        }
        // Blocks outside touches and back-key cancelling; the back key is handled by onKeyListener
        // instead. getDialog() is usable here because DialogFragment builds its dialog before it
        // inflates the view.
        setCancelable(false);
        btnBindSubmit.setOnClickListener(submitClickListener);
        btnYzm.setOnClickListener(btnYzmClickListener);
        btnBindCancle.setOnClickListener(cancleClickListener);
        btn_mc_platform_close_iv.setOnClickListener(cancleClickListener);
        getDialog().setOnKeyListener(onKeyListener);
    }

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the previous error so only a message from this attempt shows.
            error_tips_tv.setText("");
            submit();
        }
    };
    private View.OnClickListener btnYzmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendYzm();
        }
    };
    /**
     * Stops the countdown and removes this watcher first, so no ticks reach a closing dialog. When
     * the login activity allows starting the game, normalLogin takes over and this dialog is not
     * dismissed here; otherwise the user info is cleared and the login dialog shown again.
     */
    private View.OnClickListener cancleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TimeFactory.creator(2).getTimeChange().removeWatcher(PlatformUpgradeAccountDialog.this);
            TimeFactory.creator(2).cancel();
            if (TransparencyActivity.instance.loginActivity.isAllowStartGame) {
                TransparencyActivity.instance.loginActivity.normalLogin();
            } else {
                PlatformUpgradeAccountDialog.this.dismissAllowingStateLoss();

                //退出当前登录账号
                //清除用户信息
                PersonalCenterModel.getInstance().clearInfoNoDialog();
                //显示登录界面
                TransparencyActivity.instance.showLoginDialog();
            }
        }
    };

    /**
     * Consumes the back key: dismisses, then forwards the same key event to the listener from
     * setmDialogKeyListener. Unlike the cancel buttons it leaves the countdown itself running.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                PlatformUpgradeAccountDialog.this.dismissAllowingStateLoss();
                TimeFactory.creator(2).getTimeChange().removeWatcher(PlatformUpgradeAccountDialog.this);
                if (mDialogKeyListener!=null) {
                    mDialogKeyListener.onKey(dialog, keyCode, event);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Checks run in order: phone present, phone format, code present, code format, password
     * present, password length; the first failure sets error_tips_tv and stops. A 5-character or
     * 17-character password fails the length check, while 6 to 16 pass.
     */
    private void submit() {
        phone = etBindPhone.getText().toString().trim();
        yzm = etBindYzm.getText().toString().trim();
        if (!checkPhoneYzm())
            return;
        String password = etBindPwd.getText().toString().trim();
        if (password.equals("")) {
            error_tips_tv.setText("密码不能为空！");
            return;
        }
        if (password.length() < 6 || password.length() > 16) {
            error_tips_tv.setText("密码有效长度为6---16位!");
            return;
        } else {
            pwd = password;
        }
        bindRequest();
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    public void setUpgradeAccountCallback(PlatformUpgradeAccountCallback upgradeAccountCallback) {
        this.upgradeAccountCallback = upgradeAccountCallback;
    }

    public void setInGame(boolean inGame) {
        isInGame = inGame;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }


    /**
     * The loading dialog is shown at once; the request is built in a runnable posted to
     * bindHandler and runs on its next loop. The process posts its result back to the same
     * handler, which dismisses the loading dialog in the 112 and 113 branches.
     */
    private void bindRequest() {
        loadingDialog = new CustomDialog(mContext).setDialogCanceledOnTouchOutside(false).showDialog();
        bindHandler.post(new Runnable() {
            @Override
            public void run() {
                //数据拼装
                BindPhoneProcess bindPhoneProcess = new BindPhoneProcess();
                bindPhoneProcess.setPhone(phone);
                bindPhoneProcess.setCode(yzm);
                bindPhoneProcess.setPassword(pwd);
                bindPhoneProcess.setUserId(userID);
                //网络请求
                bindPhoneProcess.post(bindHandler);
            }
        });
    }

    /**
     * Serves both requests: 112 and 113 end a bind request from bindRequest, while 49, carrying a
     * VerifyCode, and 50, carrying an error string, answer sendYzm.
     */
    private Handler bindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 112:
                    loadingDialog.dismiss();

                    //绑定手机号成功保存手机号
                    PreSharedManager.setString("phone_num", phone, mContext);

                    //游客绑定手机号
                    CTLog.i(TAG, "Constant.BIND_PHONE_SUCCESS---isYkLogin: "+isYkLogin);
                    // Switches the saved login to the phone: login type "mobile", account set to
                    // the phone, the yk account and password cleared, the model's credentials
                    // replaced, and "phone,pwd,mobile" moved to the front of the cached list.
                    if (isYkLogin) {
                        LoginActivity.isYkLogin = false;
                        PreSharedManager.setString("login_type", "mobile", mContext);
                        CTLog.i(TAG, "Constant.BIND_PHONE_SUCCESS---phone: "+phone);
                        PreSharedManager.setString("account", phone, mContext);
                        PreSharedManager.setString("ykaccount", "", mContext);
                        PreSharedManager.setString("ykpassword", "", mContext);

                        TransparencyActivity.instance.loginActivity.loginType = "mobile";
                        PersonalCenterModel.getInstance().channelAndGame.setAccount(phone);
                        PersonalCenterModel.getInstance().channelAndGame.setPassword(pwd);
                        saveAccount(phone+","+pwd+"," + "mobile");
                    }
                    //设置用户非游客状态,去除游客标识
                    MCApiFactory.getMCApi().setVisitor(false);
                    NewAntiaddicationEntity entity = PersonalCenterModel.getInstance().getNewAntiaddication();
                    entity.getLogin().setIs_bind_phone(1);
                    PersonalCenterModel.getInstance().setNewAntiaddication(entity);

                    // When isShowPicture is "1" the login activity saves the account and a success
                    // dialog is shown, and the callback is not called; otherwise the callback gets
                    // true.
                    if (TransparencyActivity.instance.loginActivity.isShowPicture.equals("1")) {
                        TransparencyActivity.instance.loginActivity.saveAccount();
                        DialogUtil.showUpgradleSuccess(mContext);
                    } else {
                        setUpgradeResult(true);
                    }

                    break;
                // Uses the server message when present, else the bind_fail string resource. The
                // dialog stays open, so the user can correct the input and submit again after the
                // callback gets false.
                case 113:
                    loadingDialog.dismiss();
                    String msgStr = (String) msg.obj;
                    if (TextUtils.isEmpty(msgStr))
                        msgStr = getString(CTInflaterUtils.getIdByName(mContext, "string", "bind_fail"));
                    error_tips_tv.setText(msgStr);
                    setUpgradeResult(false);
                    break;
                // No loading dialog to dismiss here, since sendYzm shows none; the button disabled
                // by sendYzm is enabled again so the user can retry.
                case 50:
                    String errorMsg = (String) msg.obj;
                    error_tips_tv.setText(errorMsg);
                    ToastUtil.show(mContext, errorMsg);
                    reSendValidateCode();
                    break;
                case 49:
                    VerifyCode verifyCode = (VerifyCode) msg.obj;
                    getPhoneCodeSuccess(verifyCode);
                    break;
            }
        }
    };

    /**
     * Starts the shared countdown; its ticks reach this dialog through the watcher added in
     * Builder.show.
     */
    private void getPhoneCodeSuccess(VerifyCode verifyCode) {
        //提示验证码已发送并开始倒计时
        ToastUtil.show(mContext, "验证码发送成功,请注意查收");
        TimeFactory.creator(2).Start();
    }

    /**
     * The null check covers calls before onCreateView has found the button.
     */
    public void reSendValidateCode() {
        if (null != btnYzm) {
            btnYzm.setEnabled(true);
            btnYzm.setText("获取验证码");
        }
    }

    /**
     * The button is disabled before the request, so repeated taps cannot send more requests until
     * a 50 response or the countdown reaching "0" enables it again.
     */
    private void sendYzm() {
        phone = etBindPhone.getText().toString().trim();
        if (isCheckPhone(phone)) {
            if (isCheckPhoneFormat(phone)) {
                btnYzm.setEnabled(false);
                VerificationCodeProcess verificationCodeProcess = new VerificationCodeProcess();
                verificationCodeProcess.setPhone(phone);
                verificationCodeProcess.setType("1");
                verificationCodeProcess.post(bindHandler);
            }

        }
    }

    /**
     * matches() needs the whole string: an 11-digit number starting with 1 passes, while 10 digits
     * or a leading 2 fail.
     */
    private boolean isCheckPhoneFormat(String phone) {
        Pattern p = Pattern.compile("^1[0-9]{10}$");
        Matcher m = p.matcher(phone);
        if (!m.matches()) {
            error_tips_tv.setText("手机号格式不正确！");
            return false;
        }
        return true;
    }

    private boolean isCheckPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            error_tips_tv.setText("请输入手机号！");
            return false;
        }
        return true;
    }

    /**
     * Runs the same phone checks as sendYzm against the phone field value that submit read, then
     * requires the code to be exactly six digits, so "1234567" or "12a456" fail.
     */
    private boolean checkPhoneYzm() {
        if (TextUtils.isEmpty(phone)) {
            error_tips_tv.setText("请输入手机号");
            return false;
        }
        Pattern p = Pattern.compile("^1[0-9]{10}$");
        Matcher m = p.matcher(phone);
        if (!m.matches()) {
            error_tips_tv.setText("手机号格式不正确");
            return false;
        }
        if (TextUtils.isEmpty(yzm)) {
            error_tips_tv.setText("验证码不能为空");
            return false;
        }
        p = Pattern.compile("\\d{6}");
        m = p.matcher(yzm);
        if (!m.matches()) {
            error_tips_tv.setText("请输入6位数字验证码");
            return false;
        }
        return true;
    }

    /**
     * Wraps the remaining seconds in a Message so the button is changed in secondsHandler's
     * handleMessage, not in the caller of updateSeconds.
     */
    @Override
    public void updateSeconds(String lastSeconds) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = lastSeconds;
        secondsHandler.sendMessage(msg);
    }

    /**
     * "0" ends the countdown: the button is enabled and its label restored. Any other value is
     * shown as the label while the button stays disabled.
     */
    Handler secondsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != btnYzm) {
                String seconds = (String) msg.obj;
                if ("0".equals(seconds)) {
                    btnYzm.setEnabled(true);
                    btnYzm.setText("获取验证码");
                } else if (!"0".equals(seconds)) {
                    btnYzm.setEnabled(false);
                    btnYzm.setText(seconds);
                }
            }
        }
    };


    /**
     * The width is 88% of the shorter screen side, set before super.onStart shows the dialog.
     * Example: a 1920x1080 screen gives 0.88 * 1080 = 950.4, cast to 950.
     */
    @Override
    public void onStart() {
        Window dialogWindow = getDialog().getWindow();
        int width;
        WindowManager m = dialogWindow.getWindowManager();
        Point size = new Point();
        Display display = m.getDefaultDisplay();
        display.getSize(size);
        if (size.x >= size.y) {
            width = size.y;
            float rate = 0.88f;
            dialogWindow.getAttributes().width = (int) (rate * width);
            dialogWindow.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            width = size.x;
            float rate = 0.88f;
            dialogWindow.getAttributes().width = (int) (rate * width);
            dialogWindow.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setGravity(Gravity.CENTER);
        super.onStart();
    }

    /**
     * Collects options before the fragment exists; mBundle is always an empty Bundle set as the
     * fragment's arguments.
     */
    public static class Builder {

        private boolean isYkLogin;
        private boolean isInGame;
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private Bundle mBundle;
        private PlatformUpgradeAccountCallback upgradeAccountCallback;
        private String uID;

        public Builder() {
            isInGame = false;
            mBundle = new Bundle();
        }

        public Builder setInGame(boolean inGame) {
            isInGame = inGame;
            return this;
        }

        public Builder setIsYkLogin(boolean isYkLogin) {
            this.isYkLogin = isYkLogin;
            return this;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
            this.mmDialogKeyListener = mDialogKeyListener;
            return this;
        }

        public Builder setuID(String uID) {
            this.uID = uID;
            return this;
        }

        public Builder setUpgradeAccountCallback(PlatformUpgradeAccountCallback upgradeAccountCallback) {
            this.upgradeAccountCallback = upgradeAccountCallback;
            return this;
        }


        /**
         * The options reach the fragment through setters, not the arguments Bundle, so a copy the
         * system re-creates lacks them.
         */
        private PlatformUpgradeAccountDialog create(Context context) {
            PlatformUpgradeAccountDialog dialogFragment = new PlatformUpgradeAccountDialog(context);
            dialogFragment.setArguments(mBundle);
            dialogFragment.setmDialogKeyListener(mmDialogKeyListener);
            dialogFragment.setUpgradeAccountCallback(upgradeAccountCallback);
            dialogFragment.setInGame(isInGame);
            dialogFragment.setUserID(uID);
            dialogFragment.setYkLogin(isYkLogin);
            return dialogFragment;
        }

        /**
         * Returns null and shows nothing without a FragmentManager. The watcher is added before
         * the commit, so ticks can arrive before the view exists, which is why secondsHandler
         * checks btnYzm for null. commitAllowingStateLoss lets the dialog be added even after the
         * host's state was saved.
         */
        public PlatformUpgradeAccountDialog show(Context context, FragmentManager fragmentManager) {
            if (fragmentManager != null) {
                final PlatformUpgradeAccountDialog dialogFragment = create(context);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(dialogFragment, "PlatformUpgradeAccountDialog");
                ft.show(dialogFragment);
                TimeFactory.creator(2).getTimeChange().addWatcher(dialogFragment);
                ft.commitAllowingStateLoss();
                return dialogFragment;
            }
            return null;
        }
    }

    /**
     * Each dismiss removes the watcher so the countdown stops calling into this fragment after it
     * closes.
     */
    @Override
    public void dismiss() {
        TimeFactory.creator(2).getTimeChange().removeWatcher(PlatformUpgradeAccountDialog.this);
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        TimeFactory.creator(2).getTimeChange().removeWatcher(PlatformUpgradeAccountDialog.this);
        super.dismissAllowingStateLoss();
    }
}
