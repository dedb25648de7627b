/*
 * Shows a real-name verification dialog that collects a name and an ID card number, checks both
 * locally, and submits them through a certification request whose reply comes back as messages on
 * a Handler. The Builder sets the theme flag, user ID and key listener, then adds the fragment in
 * a transaction; onCreate, onCreateView and initViews then build the themed views. On success the
 * handler writes the ID card, verified flag and derived age into the shared PersonalCenterModel
 * singleton. It then either hands off to the login activity's anti-addiction step for under-18s or
 * shows a success popup; on failure it shows error text.
 */
package com.weldatra.paysdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.VerifyCode;
import com.weldatra.paysdk.entity.LoginAntiaddiction;
import com.weldatra.paysdk.entity.NewAntiaddicationEntity;
import com.weldatra.paysdk.http.process.CertificateProcess;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.TextUtils;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;
import com.weldatra.paysdk.view.util.TimeFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformCertificationDialog extends DialogFragment {
    private static String TAG = "PlatformCertificationDialog";

    /**
     * Used for every resource lookup by name; it comes from the constructor, or from getActivity()
     * in onCreate when the fragment was rebuilt.
     */
    private Context mContext;
    // 游戏内使用深色样式并隐藏取消按钮
    private boolean isInGame = false;
    private DialogInterface.OnKeyListener mDialogKeyListener;

    private EditText etBindName, etBindIdCard;
    /**
     * Shows both local validation messages and the server's failure text; each bind click clears
     * it first.
     */
    private TextView error_tips_tv;

    private ProgressDialog progressDialog;

    public PlatformCertificationDialog() {

    }

    /**
     * The context is kept only in a field and is not saved with the fragment, so an instance
     * rebuilt through the no-arg constructor takes the activity in onCreate.
     */
    public PlatformCertificationDialog(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * Created anew in each onCreateView; certificateRequest shows it and the 88 and 89 handler
     * cases dismiss it.
     */
    private CustomDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取dialog布局
        View dialogView = inflater.inflate(CTInflaterUtils.getLayout(mContext, "dialog_mch_platform_certification"), container, false);
        loadingDialog = new CustomDialog(mContext);
        loadingDialog.setDialogCanceledOnTouchOutside(false);
        initViews(dialogView);
        return dialogView;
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
        // The style is looked up by name through mContext, so this must run after the null
        // fallback above has filled it in.
        setStyle(STYLE_NO_FRAME, CTInflaterUtils.getIdByName(mContext, "style", "MCCustomDialog"));
    }

    private static final String IS_BIND_IDCARD = "is_bind_idcard";
    private static final String IS_YK_LOGIN = "is_yk_login";
    private static final String SHOW_PICTURE = "show_picture";
    private static final String IS_BIND_PHONE = "is_bind_phone";
    /**
     * Reads isInGame, so setInGame must be called before the view is created; Builder.create does
     * this before the transaction is committed.
     */
    private void initViews(View view) {

        etBindName = (EditText) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_bind_name"));
        etBindIdCard = (EditText) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_bind_idcard"));


        ImageView btnCancle = (ImageView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "btn_mc_platform_bind_cancle"));
        ImageView btnClose = (ImageView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "btn_mc_platform_bind_close"));
        error_tips_tv = (TextView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "error_tips_tv"));

        btnCancle.setOnClickListener(cancleClickListener);
        btnClose.setOnClickListener(cancleClickListener);

        //绑定
        Button tvBind = (Button) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "btn_mc_platform_bind"));
        TextView dialog_title_tv = (TextView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "dialog_title_tv"));
        View line = view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "line_view"));
        // The dark theme hides the cancel button and leaves close as the only way out.
        if(isInGame){
            view.setBackgroundResource(CTInflaterUtils.getDrawable(mContext,"mch_cricle_10dp_bg_black"));
            btnClose.setImageResource(CTInflaterUtils.getDrawable(mContext,"ic_close_dialog_white"));
            btnCancle.setVisibility(View.GONE);
            tvBind.setTextColor(Color.parseColor("#000000"));
            dialog_title_tv.setTextColor(Color.parseColor("#ffffff"));
            line.setAlpha(0.2f);
        }else{
            view.setBackgroundResource(CTInflaterUtils.getDrawable(mContext,"mch_cricle_10dp_bg_white"));
            btnClose.setImageResource(CTInflaterUtils.getDrawable(mContext,"ic_close_dialog"));
            btnCancle.setVisibility(View.VISIBLE);
            tvBind.setTextColor(Color.parseColor("#ffffff"));
            dialog_title_tv.setTextColor(Color.parseColor("#333333"));
            line.setAlpha(1f);
        }

        // Blocks touch-outside and default back dismissal; back is handled by onKeyListener
        // instead.
        setCancelable(false);

        tvBind.setOnClickListener(bindClickListener);

        // The dialog already exists here because DialogFragment creates it before inflating the
        // content view.
        getDialog().setOnKeyListener(onKeyListener);
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener keyListener) {

        mDialogKeyListener = keyListener;
    }

    public void setInGame(boolean inGame) {

        isInGame = inGame;
    }
    /**
     * Defaults to an empty string, but Builder passes its own uID, which is null unless setuID was
     * called.
     */
    private String uID = "";
    public void setUserID(String uID){
        this.uID = uID;
    }


    /**
     * Receives CertificateProcess results; 88 and 89 end the loading state and settle the dialog,
     * while 118 and 119 only store or log anti-addiction data.
     */
    private Handler certificateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // 新防沉迷信息获取成功
                case 118:
                    NewAntiaddicationEntity newAntiaddicationEntity = (NewAntiaddicationEntity) msg.obj;
                    PersonalCenterModel.getInstance().setNewAntiaddication(newAntiaddicationEntity);
                    break;
                // 新防沉迷信息获取失败
                case 119:
                    CTLog.i(TAG,"绑定身份证成功后，请求新防沉迷接口结果失败。");
                    break;
                //成功
                case 88:
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    // On success the message carries the ID card string that was submitted.
                    String idCard = (String) msg.obj;

                    PersonalCenterModel.getInstance().channelAndGame.setIdcard(idCard);

                    // The stored entity is changed in place and then set back on the model.
                    NewAntiaddicationEntity newAntiaddicationSuccessEntity = PersonalCenterModel.getInstance().getNewAntiaddication();
                    LoginAntiaddiction antiaddication = newAntiaddicationSuccessEntity.getLogin();
                    antiaddication.setIs_real(1);
                    antiaddication.setAge(CommonUtils.getPersonAgeFromIdCard(idCard));

                    PersonalCenterModel.getInstance().setNewAntiaddication(newAntiaddicationSuccessEntity);

					CTLog.i(TAG, "实名认证结束idcard： "+idCard+" ; 年龄：" +CommonUtils.getPersonAgeFromIdCard(idCard));
                    // Under 18 goes to the login activity's anti-addiction step and leaves
                    // isAllowStartGame untouched; otherwise the flag is set, so a later cancel
                    // click calls normalLogin.
                    if(CommonUtils.getPersonAgeFromIdCard(idCard)<18){
                        TransparencyActivity.instance.loginActivity.antiaddication();
                    }else{
                        TransparencyActivity.instance.loginActivity.isAllowStartGame = true;
                        showCertifactionSuccess(mContext);
                    }
                    break;
                case 89:

                    // 实名认证失败
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    String errorMsg = (String) msg.obj;

                    // An empty server message falls back to a localized string resource.
                    if (TextUtils.isEmpty(errorMsg)) {

                        errorMsg = getString(CTInflaterUtils.getIdByName(mContext, "string", "certificate_real_name_fail"));
                    }
                    error_tips_tv.setText(errorMsg);

                default:

                    break;
            }
        }
    };

    /**
     * Must follow check(), because the posted runnable reads the name and idCard fields that
     * check() fills in; the result returns to certificateHandler.
     */
    private void certificateRequest() {
        loadingDialog.showDialog();
        certificateHandler.post(new Runnable() {

            @Override
            public void run() {

                CertificateProcess cProcess = new CertificateProcess();
                cProcess.setIdcard(idCard);
                cProcess.setRealName(name);
                cProcess.setUserID(uID);
                cProcess.post(certificateHandler);
            }
        });
    }

    private void getPhoneCodeSuccess(VerifyCode verifyCode) {

        CTLog.e(TAG, "#getPhoneCodeSuccess  verifyCode= " + verifyCode.toString());
        ToastUtil.show(mContext, "验证码发送成功,请注意查收");

        TimeFactory.creator(2).Start();
    }

    /**
     * Accepts exactly eleven digits starting with 1: "1" plus ten digits passes, while "12345"
     * fails and shows a toast.
     */
    private boolean isCheckPhoneFormat(String phone) {
        Pattern pat = Pattern.compile("^1[0-9]{10}$");
        Matcher mat = pat.matcher(phone);
        if (!mat.matches()) {
            ToastUtil.show(getActivity(), "手机号格式不正确");
            return false;
        }
        return true;
    }

    /**
     * Only tests for emptiness; the format check is separate.
     */
    private boolean isCheckPhone(String phone) {

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getActivity(), "请输入手机号");
            return false;
        }
        return true;
    }

    private View.OnClickListener bindClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            error_tips_tv.setText("");

            check();


        }
    };

    private String name = "";
    private String idCard = "";

    /**
     * Trims both inputs into fields that certificateRequest's runnable reads later.
     */
    private void check() {
        name = etBindName.getText().toString().trim();
        idCard = etBindIdCard.getText().toString().trim();

        if (checkNameIdcard()) {
            certificateRequest();
        }
    }

    private View.OnClickListener cancleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // After an adult verification, cancel or close continues the normal login; otherwise
            // the dialog closes, the stored account info is cleared and the login dialog returns.
            if(TransparencyActivity.instance.loginActivity.isAllowStartGame){
                TransparencyActivity.instance.loginActivity.normalLogin();
            }else{
                dismissAllowingStateLoss();
                PersonalCenterModel.getInstance().clearInfoNoDialog();
                TransparencyActivity.instance.showLoginDialog();
            }
        }
    };

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            //拦截back键
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Consumes back by returning true after closing the dialog and forwarding the same
                // key event to the external listener, if one is set.
                dismissAllowingStateLoss();
                if (mDialogKeyListener != null) {

                    mDialogKeyListener.onKey(dialog, keyCode, event);
                }
                return true;
            }
            return false;
        }
    };

    @Override
    public void onStart() {

        Window dialogWindow = getDialog().getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Point size = new Point();
        m.getDefaultDisplay().getSize(size);
        // Width is 92.8% of the shorter screen side: 1920x1080 landscape gives 1080 × 0.928 = 1002
        // pixels, the same as 1080x1920 portrait.
        if (size.x >= size.y) {
            dialogWindow.getAttributes().width = (int) (size.y * 0.928f);
            dialogWindow.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;


        } else {
            dialogWindow.getAttributes().width = (int) (size.x * 0.928f);
            dialogWindow.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        dialogWindow.setGravity(Gravity.CENTER);

        super.onStart();
    }

    @Override
    public void dismiss() {

        super.dismiss();

    }

    @Override
    public void dismissAllowingStateLoss() {

        super.dismissAllowingStateLoss();
    }

    /**
     * The Builder keeps settings until show(), so the fragment receives them before its views
     * exist.
     */
    public static class Builder {
        private boolean isInGame = false;
        private String uID;

        private DialogInterface.OnKeyListener mmDialogKeyListener;
        /**
         * Passed as the fragment's arguments while still empty; nothing in this class puts values
         * into it.
         */
        private Bundle mBundle = new Bundle();


        public Builder setInGame(boolean isInGame) {

            this.isInGame = isInGame;
            return this;
        }

        public Builder setuID(String uID){
            this.uID = uID;
            return this;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener keyListener) {

            mmDialogKeyListener = keyListener;
            return this;
        }

        private PlatformCertificationDialog create(Context context) {

            PlatformCertificationDialog Dialog = new PlatformCertificationDialog(context);
            Dialog.setArguments(mBundle);
            Dialog.setmDialogKeyListener(mmDialogKeyListener);
            Dialog.setInGame(isInGame);
            Dialog.setUserID(uID);
            return Dialog;
        }

        public PlatformCertificationDialog show(Context context, FragmentManager fragmentManager) {

            // With no FragmentManager nothing is created, and the caller receives null.
            if (fragmentManager == null) {
                return null;
            }
            PlatformCertificationDialog dialog = create(context);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, TAG);
            transaction.show(dialog);
            // Allows the commit even after the host has saved its state, which could otherwise
            // throw.
            transaction.commitAllowingStateLoss();
            return dialog;
        }
    }

    private boolean checkNameIdcard(){
        if (TextUtils.isEmpty(name)) {
            error_tips_tv.setText("请输入姓名");
            return false;
        }

        // Needs 2 to 5 characters in the CJK range U+4E00 to U+9FA5, optionally repeated after a
        // middle dot "·" in groups of 2 to 5; a single character fails.
        if (!name.matches("[\\u4E00-\\u9FA5]{2,5}(?:·[\\u4E00-\\u9FA5]{2,5})*")) {
            error_tips_tv.setText("请输入正确的姓名");
            return false;
        }

        if (TextUtils.isEmpty(idCard)) {
            error_tips_tv.setText("请输入身份证号");
            return false;
        }

        // Only lengths 15 and 18 can pass; any other length shows the error at once.
        if (idCard.length() == 15) {
            // Fifteen characters: a nonzero first digit, seven digits, a two-digit month (0 then
            // any digit, or 10 to 12), a two-digit day, then three digits.
            if (!idCard.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$")) {
                error_tips_tv.setText("请输入正确的身份证号");
                return false;
            }
        } else if (idCard.length() == 18) {
            // Eighteen characters: a nonzero first digit, five digits, a four-digit year not
            // starting with 0, month, day, three digits, and a final digit or X/x.
            if (!idCard.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$")) {
                error_tips_tv.setText("请输入正确的身份证号");
                return false;
            }
        } else {
            error_tips_tv.setText("请输入正确的身份证号");
            return false;
        }
        return true;
    }

    /**
     * Builds a separate non-cancelable popup; only its close button dismisses both it and this
     * fragment.
     */
    public void showCertifactionSuccess(Context context){
        final Dialog dialog = new Dialog(context, CTInflaterUtils.getIdByName(context, "style", "MCSelectPTBTypeDialog"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(CTInflaterUtils.getLayout(context, "dialog_mch_certifaction_success"));

        ImageView mc_platform_close_iv = (ImageView) dialog.findViewById(CTInflaterUtils.getIdByName(context, "id", "btn_mc_platform_close_iv"));

        mc_platform_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dismissAllowingStateLoss();
                if (mDialogKeyListener != null) {
                    // The listener receives the popup, a fixed key code and a null event, unlike
                    // the back-key path, which passes the real KeyEvent.
                    mDialogKeyListener.onKey(dialog, 10952701, null);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
