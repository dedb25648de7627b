/*
 * Shows an account-registration form as a dialog fragment. The Builder collects a prefilled
 * account and password in an arguments bundle, along with the caller's listeners, then creates the
 * fragment with a context and shows it under a fixed tag. onCreateView inflates the layout by
 * resource name, fills the fields and wires each button. The quick-register button trims the three
 * inputs, checks them in a fixed order and hands them to the registration callback only when the
 * agreement box is ticked. The cancel and register buttons dismiss the dialog before calling their
 * listener; the close button ends the hosting activity and reports a cancel to the login callback.
 * onStart sizes the window to a share of the display's shorter side.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.callback.PlatformRegisterCallback;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.StrUtil;
import com.weldatra.paysdk.utils.TextUtils;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.utils.WebViewUtil;

public class PlatformAccountRegisterDialog extends DialogFragment {
    private final static String TAG = "PlatformAccountRegisterDialog";
    /**
     * Argument keys shared by Builder, which writes them, and onCreateView, which reads them into
     * the account and password fields; the confirmation field gets no prefill.
     */
    protected static final String KEY_ACCOUNT = "mc_account";
    protected static final String KEY_PASSWORD = "mc_password";
    /**
     * These listeners are set only through the setters, which Builder.create calls; each stays
     * null unless the caller supplied one, and every handler checks for null before using it.
     */
    private DialogInterface.OnKeyListener mDialogKeyListener;
    private Context context;
    private PlatformRegisterCallback mQuickRegisterCallback;

    public PlatformAccountRegisterDialog() {
    }

    View view;

    /**
     * The context stored here is used for all resource lookups and toasts. A fragment re-created
     * by the system through the no-arg constructor takes the activity in onCreate.
     */
    public PlatformAccountRegisterDialog(Context mContext) {
        this.context = mContext;
    }

    EditText txtAccount;
    EditText txtPassword;
    EditText txtRePassword;
    CheckBox rules_cb;
    /**
     * Filled from the trimmed field text on each quick-register click, so they hold the values of
     * the most recent attempt.
     */
    private String userName;
    private String password;
    private String rePassword;

    private View.OnClickListener mBackClick;
    private View.OnClickListener mRegisterClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view is found by looking up its resource id by name with the stored context, so
        // context must be set before this runs; onCreate sets it for a fragment the system
        // re-created.
        view = inflater.inflate(CTInflaterUtils.getLayout(context, "dialog_mch_platform_quickregister"),
                container, false);

        txtAccount = (EditText) view.findViewById(CTInflaterUtils.getIdByName(context, "id", "txt_mc_platform_quickregister_account"));
        txtPassword = (EditText) view.findViewById(CTInflaterUtils.getIdByName(context, "id", "txt_mc_platform_quickregister_password"));
        txtRePassword = (EditText) view.findViewById(CTInflaterUtils.getIdByName(context, "id", "txt_mc_platform_quickregister_password_two"));
        txtAccount.setText(getArguments().getCharSequence(KEY_ACCOUNT));
        txtPassword.setText(getArguments().getCharSequence(KEY_PASSWORD));

        rules_cb = (CheckBox) view.findViewById(CTInflaterUtils.getIdByName(context,"id","rules_cb"));

        TextView txt_mc_agreement = (TextView) view.findViewById(CTInflaterUtils.getIdByName(context,"id","txt_mc_agreement"));
        txt_mc_agreement.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no further long-click handling runs
                // on the agreement text, while its link spans still react to taps.
                return true;
            }
        });
        addClickablePart(txt_mc_agreement);
        view.findViewById(CTInflaterUtils.getIdByName(context,"id","btn_mc_platform_bind_cancle")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a back listener this button does nothing and the dialog stays open. With
                // one, the dialog is dismissed first and the listener runs afterwards.
                // dismissAllowingStateLoss avoids an exception if the activity state has already
                // been saved.
                if (mBackClick != null) {
                    dismissAllowingStateLoss();
                    mBackClick.onClick(v);
                }
            }
        });

        //关闭界面
        view.findViewById(CTInflaterUtils.getIdByName(context, "id", "btn_mc_platform_close_iv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //界面关闭
                TransparencyActivity.instance.closeActivity();

                //关闭界面回调
                if (MCApiFactory.getMCApi().getLoginCallback()!=null){
                    MCApiFactory.getMCApi().getLoginCallback().onCancel();
                }

            }
        });

        Button mRegisterBtn = (Button) view.findViewById(CTInflaterUtils.getIdByName(context, "id", "btn_reg_phone"));
        // The button's own label is trimmed and passed through StrUtil.addLine before being set
        // back.
        mRegisterBtn.setText(StrUtil.addLine(mRegisterBtn.getText().toString().trim()));
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the cancel button: nothing happens unless a register listener
                // was set, and the dialog is dismissed before the listener runs.
                if (mRegisterClick!=null){
                    dismissAllowingStateLoss();
                    mRegisterClick.onClick(v);
                }
            }
        });

        Button btnQuickRegister = (Button) view.findViewById(CTInflaterUtils.getIdByName(context, "id", "btn_mc_platform_quickregister"));
        btnQuickRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userName = txtAccount.getText().toString().trim();
                password = txtPassword.getText().toString().trim();
                rePassword = txtRePassword.getText().toString().trim();
                // Checks run in this order and stop at the first failure with a toast: empty name,
                // empty password, password length, empty confirmation, mismatch, unticked
                // agreement. Trimming happens first, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.show(context, "用户名不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(context, "密码不能为空!");
                    return;
                }
                // Length is counted after trimming and both bounds are inclusive: "abc12" (5
                // characters) is rejected, 6 or 16 characters pass, and 17 is rejected.
                if (!(password.length()>=6&&password.length()<=16)) {
                    ToastUtil.show(context, "密码有效长度为6---16位!");

                    return;
                }

                if (TextUtils.isEmpty(rePassword)) {
                    ToastUtil.show(context, "确认密码不能为空!");
                    return;
                }
                if (!rePassword.equals(password)) {
                    ToastUtil.show(context, "两次输入密码不一致!");
                    return;
                } else {
                    // Reached only when both passwords match, so the agreement box is the last
                    // gate.
                    boolean isChecked = rules_cb.isChecked();
                    if (isChecked){
                        if (mQuickRegisterCallback != null) {
                            // Passes the confirmation as well, which equals the password at this
                            // point, plus two empty strings as the last arguments. Nothing happens
                            // if no callback was set. The dialog stays open after this call, and
                            // setErrorMsg can show a message from the caller.
                            mQuickRegisterCallback.platformRegister(userName,password,rePassword,"","");
                        }
                    }else {
                        ToastUtil.show(context, "请阅读并同意用户协议和隐私协议!");
                        return;
                    }

                }
            }
        });
        // With the dialog non-cancelable, the back key does not cancel it on its own; the key
        // listener below handles back explicitly.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog, then forwards the same event to the caller's listener
                // if one exists; returning true marks the key as handled. Any other key returns
                // false and gets default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) { // 监听按键
                    dismissAllowingStateLoss();
                    if (mDialogKeyListener != null) {
                        mDialogKeyListener.onKey(dialog, keyCode, event);
                    }
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Shows the message as a toast with the stored context; the dialog itself is left as it is.
     */
    public void setErrorMsg(String msg) {
        ToastUtil.show(context, msg);
    }

    private void addClickablePart(TextView tv) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Character positions decide the link ranges: the first "《" is at 2 and the first "》" at
        // 7, giving span [2, 8). The second search starts at 7 and finds "《" at 9, and the last
        // "》" is at 14, giving span [9, 15).
        final String ss = "同意《用户协议》和《隐私协议》";
        spannableStringBuilder.append(ss);
        spannableStringBuilder.setSpan(new ClickableSpan() {
                                           @Override
                                           public void onClick(View widget) {
                                               WebViewUtil.read(context, "用户协议",  CTConstant.getInstance().getUserAgreementUrl());
                                           }

                                           @Override
                                           public void updateDrawState(TextPaint ds) {
                                               super.updateDrawState(ds);
                                               ds.setColor(Color.parseColor("#FF8900"));// 设置可点书签的字体颜色
                                               ds.setUnderlineText(false);// 去除下划线
                                           }
                                       }, ss.indexOf("《"),
                ss.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
                                           @Override
                                           public void onClick(View widget) { // 实现点击书签的操作
                                               WebViewUtil.read(context, "隐私协议",  CTConstant.getInstance().getPrivacy_agreement());
                                           }

                                           @Override
                                           public void updateDrawState(TextPaint ds) {
                                               super.updateDrawState(ds);
                                               ds.setColor(Color.parseColor("#FF8900"));// 设置可点书签的字体颜色
                                               ds.setUnderlineText(false);// 去除下划线
                                           }
                                       }, ss.indexOf("《", ss.indexOf("》")), ss.lastIndexOf("》") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append keeps any text the layout already put in this TextView and adds the linked text
        // after it.
        tv.append(spannableStringBuilder);
        tv.setMovementMethod(LinkMovementMethod.getInstance()); // 必须设置这个movementMethod后point事件才会生效
        // A fully transparent highlight color hides the tap highlight on the links.
        tv.setHighlightColor(Color.parseColor("#00000000"));
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    public void setmQuickRegisterCallback(PlatformRegisterCallback mQuickRegisterCallback) {
        this.mQuickRegisterCallback = mQuickRegisterCallback;
    }

    public void setmBackClick(View.OnClickListener mBackClick) {
        this.mBackClick = mBackClick;
    }

    public void setmRegisterClick(View.OnClickListener mRegisterClick) {
        this.mRegisterClick = mRegisterClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            // A copy the system restored through the no-arg constructor: it takes the activity's
            // context and closes, since its listeners are gone and the host shows a fresh dialog.
            context = getActivity();
            dismissAllowingStateLoss();
        }
        // The style resource is looked up by name with the context set above. setStyle has to run
        // before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, CTInflaterUtils.getIdByName(context, "style", "MCCustomDialog"));
    }

    @Override
    public void onStart() {
        // Width is 88% of the display's shorter side in either orientation; for example, 1920x1080
        // gives (int)(1080 * 0.88) = 950 px. Height wraps the content.
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        if (size.x >= size.y) {
            window.getAttributes().width = (int) (size.y * 0.88f);
            window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            window.getAttributes().width = (int) (size.x * 0.88f);
            window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }

    /**
     * Holds settings until show is called; each setter returns the builder for chaining, and the
     * same bundle object becomes the created dialog's arguments.
     */
    public static class Builder {

        private Bundle mmBundle = new Bundle();
        private PlatformRegisterCallback mmQuickRegisterCallback;
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private View.OnClickListener mmBackdClick;
        private View.OnClickListener mmRegisterClick;


        public Builder setAccount(CharSequence paramCharSequence) {
            mmBundle.putCharSequence(KEY_ACCOUNT, paramCharSequence);
            return this;
        }

        public Builder setPassword(CharSequence paramCharSequence) {
            mmBundle.putCharSequence(KEY_PASSWORD, paramCharSequence);
            return this;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener dialogKeyListener) {
            this.mmDialogKeyListener = dialogKeyListener;
            return this;
        }

        public Builder setQuickRegisterCallback(PlatformRegisterCallback mQuickRegisterCallback) {
            this.mmQuickRegisterCallback = mQuickRegisterCallback;
            return this;
        }

        //取消按钮点击事件
        public Builder setBackdClick(View.OnClickListener mBackClick) {
            mmBackdClick = mBackClick;
            return this;
        }

        //注册按钮点击事件
        public Builder setRegisterClick(View.OnClickListener registerClick) {
            mmRegisterClick = registerClick;
            return this;
        }


        /**
         * The account and password go into the arguments bundle; onCreateView fills them into the
         * fields.
         */
        private PlatformAccountRegisterDialog create(Context context) {
            // Uses the constructor that stores the context, so resource lookups work without the
            // restore path in onCreate.
            PlatformAccountRegisterDialog accountDialog = new PlatformAccountRegisterDialog(context);
            accountDialog.setArguments(mmBundle);
            accountDialog.setmDialogKeyListener(mmDialogKeyListener);
            accountDialog.setmQuickRegisterCallback(mmQuickRegisterCallback);
            accountDialog.setmBackClick(mmBackdClick);
            accountDialog.setmRegisterClick(mmRegisterClick);
            return accountDialog;
        }

        public PlatformAccountRegisterDialog show(Context context, FragmentManager fm) {
            // A null FragmentManager logs an error and returns null without creating a dialog, so
            // callers must check the result.
            if (fm == null) {
                CTLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            PlatformAccountRegisterDialog accountDialog = create(context);
            // The dialog is shown with TAG as its fragment tag.
            accountDialog.show(fm, TAG);
            return accountDialog;
        }
    }

}
