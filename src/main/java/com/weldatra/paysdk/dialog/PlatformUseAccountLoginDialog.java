/*
 * Shows a frameless account-and-password login dialog whose fields are prefilled from a cached
 * list of saved accounts, with a dropdown to pick or delete saved entries. onCreateView parses the
 * cache string, keeps only qualifying entries, and wires each button to a listener that the
 * Builder injects through setters before the fragment is added. Back, register and forgot-password
 * actions dismiss the dialog before delegating, while login first runs checkLogin and then hands
 * the trimmed text to PlatformLoginCallback. Validation errors land in error_tips_tv, which
 * setErrorMsg also writes. Listeners live only in fields, not in the arguments Bundle, so they
 * must be set before showing.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.adapter.PopupWindowAdapter;
import com.weldatra.paysdk.callback.PlatformLoginCallback;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.CacheInfo;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录对话框
 */
public class PlatformUseAccountLoginDialog extends DialogFragment implements OnFocusChangeListener, TextWatcher{

    /**
     * Serves both as the log tag and as the fragment tag used by Builder.show when adding the
     * dialog.
     */
    private final static String TAG = "PlatformUseAccountLoginDialog";
    private EditText edtAccount;
    private EditText edtPassword;
    private DialogInterface.OnKeyListener mDialogKeyListener;
    /**
     * Receives the trimmed account and password only after checkLogin passes; when null, the login
     * button validates and then does nothing.
     */
    private PlatformLoginCallback mLoginCallback;
    private OnClickListener mForgmentPwdClick;
    private OnClickListener mRegisterClick;
    private OnClickListener mQuickRegisterClick;
    private OnClickListener mBackClick;
    /**
     * Called only when the account field loses focus; gaining focus is never forwarded.
     */
    private OnFocusChangeListener mFocusChangeListener;
    //错误显示
    private TextView error_tips_tv;
    TextView btnRegister;
    /**
     * Rebuilt on every dropdown opening; the delete and dismiss handlers act on whichever instance
     * this field holds.
     */
    ListPopupWindow listPopupWindow;
    /**
     * Holds raw cache entries as whole strings, so index 0 of split(",") fills the account field
     * and index 1 the password field.
     */
    ArrayList<String> accountList;
    private ImageView show_account_list_iv;
    private CacheInfo mCache;
    /**
     * The system uses this constructor when restoring the fragment; it leaves mContext null, which
     * onCreate detects.
     */
    public PlatformUseAccountLoginDialog(){}

    private Context mContext;
    /**
     * Used by Builder.create, so a dialog shown through the Builder always has its context before
     * onCreate runs.
     */
    public PlatformUseAccountLoginDialog(Context context) {
        mContext = context;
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
        //设置Dialog样式
        setStyle(DialogFragment.STYLE_NO_FRAME, CTInflaterUtils.getIdByName(mContext, "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are looked up by resource name through CTInflaterUtils rather than
        // through compiled constants.
        View rootView = inflater.inflate(CTInflaterUtils.getLayout(mContext, "dialog_mch_platform_login"), container, false);
        this.edtAccount = (EditText) rootView.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_login_account"));
        this.edtAccount.setOnFocusChangeListener(this);
        this.edtPassword = (EditText) rootView.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_login_password"));


        show_account_list_iv=(ImageView)rootView.findViewById(CTInflaterUtils.getIdByName(mContext,"id","show_account_list_iv"));
        accountList=new ArrayList<String>();
        mCache = CommonUtils.getAccountAcache(mContext);
        if (mCache != null) {
            // A missing or empty cache string leaves accountList empty, which hides the dropdown
            // arrow below.
            if (mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY) != null && !"".equals(mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY))) {
                // Example: "alice01,pw1,account;13800000000,pw2;bob_22,pw3" keeps the first entry
                // (third field is "account"), skips the second (two fields, 11 digits starting
                // with 1) and keeps the third. Three-field entries with another tag and entries
                // with other field counts are dropped.
                String[] entries = mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY).split(";");
                for (int i = 0; i < entries.length; i++) {
                    if (entries[i].split(",").length == 3) {
                        if (entries[i].split(",")[2].equals("account")) {
                            accountList.add(entries[i]);
                        }
                    } else if (entries[i].split(",").length == 2) {
                        if (!entries[i].split(",")[0].matches("^1[0-9]{10}$")) {
                            accountList.add(entries[i]);
                        }
                    }
                }
            }
        }
        // The first kept entry prefills both fields; the arrow is visible only when at least one
        // saved account exists.
        if (accountList.size() > 0) {
            edtAccount.setText(accountList.get(0).split(",")[0]);
            edtPassword.setText(accountList.get(0).split(",")[1]);
            show_account_list_iv.setVisibility(View.VISIBLE);
        }else{
            show_account_list_iv.setVisibility(View.GONE);
        }
        show_account_list_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPopulWindow();
                // The arrow flips to pull_up while the list is open; the popup's dismiss listener
                // sets it back to pull_down.
                show_account_list_iv.setImageResource(CTInflaterUtils.getDrawable(mContext, "pull_up"));
            }
        });
        //返回
        ImageView btnBack = (ImageView) rootView.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "btn_mc_platform_cancle"));
        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no back listener set, the button neither dismisses nor does anything else.
                if (mBackClick != null) {
                    PlatformUseAccountLoginDialog.this.dismissAllowingStateLoss();
                    mBackClick.onClick(v);
                }

            }
        });
        // Closes the hosting TransparencyActivity through its static instance and reports a cancel
        // to the global login callback, if one is registered; this dialog is not dismissed
        // directly here.
        rootView.findViewById(CTInflaterUtils.getIdByName(mContext,"id","btn_mc_platform_close_iv")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭平台登录页
                TransparencyActivity.instance.closeActivity();
                // 回调cancel
                if (MCApiFactory.getMCApi().getLoginCallback() != null) {
                    MCApiFactory.getMCApi().getLoginCallback().onCancel();
                }
            }
        });
        //重新获取输入框
        edtPassword = (EditText) rootView.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_login_password"));
        btnRegister=(TextView)rootView.findViewById(CTInflaterUtils.getIdByName(mContext,"id","register_tv"));
        //注册
        btnRegister.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // error_tips_tv is assigned a few lines below, but clicks arrive only after
                // onCreateView returns, so it is set by then.
                error_tips_tv.setText("");
                if (mRegisterClick != null) {
                    PlatformUseAccountLoginDialog.this.dismissAllowingStateLoss();
                    mRegisterClick.onClick(v);
                }
            }
        });

        //错误显示
        error_tips_tv = (TextView) rootView.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "error_tips_tv"));
        //忘记密码
        TextView btnForgmentPwd = (TextView) rootView.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "btn_mc_platform_forgment_pwd"));
        btnForgmentPwd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // These public fields keep what was typed so it stays readable after the dialog is
                // dismissed.
                tempAccount = edtAccount.getText().toString().trim();
                tempPwd = edtPassword.getText().toString().trim();
                if (mForgmentPwdClick != null) {
                    PlatformUseAccountLoginDialog.this.dismissAllowingStateLoss();
                    mForgmentPwdClick.onClick(v);
                }
            }
        });

        //登录
        Button btnLogin = (Button) rootView.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "btn_mc_platform_login"));
        btnLogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // On failure checkLogin has already written the reason into error_tips_tv, so the
                // click just stops.
                if (!checkLogin()) {
                    return;
                }
                if (mLoginCallback != null) {
                    mLoginCallback.platformLogin(edtAccount.getText().toString().trim(),
                            edtPassword.getText().toString().trim());
                }

            }
        });
        // Turns off outside-touch and default back cancellation; the key listener below handles
        // Back instead.
        this.setCancelable(false);

        // getDialog() is non-null here because DialogFragment builds its Dialog before calling
        // onCreateView. The check ignores the event action, so both the down and up of one Back
        // press dismiss and reach mDialogKeyListener; returning true consumes the key.
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    PlatformUseAccountLoginDialog.this.dismissAllowingStateLoss();
                    if (mDialogKeyListener != null) {
                        mDialogKeyListener.onKey(dialog, keyCode, event);
                    }
                    return true;
                }
                return false;
            }
        });
        // The logo is loaded with Picasso only when a URL is stored under LOGO_IMG_URL; otherwise
        // the layout's own image stays.
        if(!TextUtils.isEmpty(PreSharedManager .getString("LOGO_IMG_URL",mContext))){
    Picasso.with(mContext).load(PreSharedManager.getString("LOGO_IMG_URL",mContext)).into((ImageView) rootView.findViewById(CTInflaterUtils.getControl(mContext,"mch_iv_log")));
    }
        return rootView;
    }

    private void showListPopulWindow() {
        // Guards against opening an empty popup.
        if (accountList.size() == 0) {
            return;
        }
        PopupWindowAdapter popupWindowAdapter = new PopupWindowAdapter(mContext, accountList);
        listPopupWindow = new ListPopupWindow(mContext);

        listPopupWindow.setAdapter(popupWindowAdapter);
        // Deletion edits the full cache string, not just the filtered list, so entries hidden by
        // the filter are preserved.
        popupWindowAdapter.setOnAccountDeleteListener(new PopupWindowAdapter.OnAccountDeleteListener() {
            @Override
            public void onDeleteListener(int position) {
                if (mCache == null) {
                    return;
                }
                List<String> temList = new ArrayList<String>();
                // Example: cache "a,1;b,2;" and chosen entry "a,1" leaves ["b,2"], which is
                // written back as "b,2;"; split drops the trailing empty piece, so that trailing
                // ";" is harmless.
                String[] entries = mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY).split(";");
                for (int j = 0; j< entries.length; j++) {
                    temList.add(entries[j]);
                }

                for (int j = 0; j < temList.size(); j++) {
                    if (accountList.get(position).equals(temList.get(j))) {
                        temList.remove(j);
                    }
                }
                // When nothing remains the key is removed rather than stored as an empty string.
                if(temList.size()>0){
                    StringBuilder str=new StringBuilder();
                    for (int j = 0; j < temList.size(); j++) {
                        str.append(temList.get(j) + ";");
                    }
                    mCache.put(CommonUtils.GAME_ACCOUNT_LIST_KEY, str.toString());}else{
                    mCache.remove(CommonUtils.GAME_ACCOUNT_LIST_KEY);
                }
                // The local entry is removed only after the cache update, because the comparison
                // above reads accountList.get(position).
                accountList.remove(position);
                // More than three entries caps the popup at 400 pixels; three or fewer let it wrap
                // its content.
                if (accountList.size() > 3) {
                    listPopupWindow.setHeight(400);
                } else {
                    listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                }

                // Deleting the last entry hides the arrow and closes the popup, whose dismiss
                // listener then keeps the arrow hidden.
                if (accountList.size() <= 0) {
                    show_account_list_iv.setVisibility(View.GONE);
                    listPopupWindow.dismiss();
                }
            }
        });
        listPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(CTInflaterUtils.getDrawable(mContext, "bg_solid_conners_white")));
        if (accountList.size() > 3) {
            listPopupWindow.setHeight(400);
        } else {
            listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        }
        // Anchored under the account field; modal mode makes the popup consume touches outside it
        // until dismissed.
        listPopupWindow.setAnchorView(edtAccount);
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first filter returns null, leaving input unchanged; the second caps the
                // field at 25 characters. Filters also run on setText, so a saved name longer than
                // 25 characters is cut to 25.
                edtAccount.setFilters(new InputFilter[]{
                        new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                return null;
                            }
                        }
                        , new InputFilter.LengthFilter(25)});
                edtAccount.setText(accountList.get(position).split(",")[0]);
                edtPassword.setText(accountList.get(position).split(",")[1]);
                listPopupWindow.dismiss();
            }
        });

        // Restores the pull_down arrow and keeps its visibility in step with whether any saved
        // accounts remain.
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                show_account_list_iv.setImageResource(CTInflaterUtils.getDrawable(mContext, "pull_down"));
                if (accountList.size() > 0) {
                    show_account_list_iv.setVisibility(View.VISIBLE);
                } else {
                    show_account_list_iv.setVisibility(View.GONE);
                }
            }
        });
        listPopupWindow.show();
    }

    /**
     * 设置错误信息
     *
     * @param msg
     */
    public void setErrorMsg(String msg){
        // error_tips_tv is assigned in onCreateView, so this must only be called once the view
        // exists.
        this.error_tips_tv.setText(msg);
    }
    /**
     * Checks run in order and stop at the first failure, writing a string resource into
     * error_tips_tv. Example: account "abc" fails the six-character minimum; account "player1"
     * with password "pass-word" fails the pattern because of the hyphen; "pass_word1" passes.
     */
    public Boolean checkLogin(){
        String str_account=edtAccount.getText().toString().trim();
        String str_password=edtPassword.getText().toString().trim();
        Boolean flag=false;
        if(com.weldatra.paysdk.utils.TextUtils.isEmpty(str_account)){
            error_tips_tv.setText(CTInflaterUtils.getIdByName(mContext,"string","account_not_empty"));
            return flag;
        }
        if(str_account.trim().length()<6){
            error_tips_tv.setText(CTInflaterUtils.getIdByName(mContext,"string","account_format_wrong"));
            return flag;
        }
        if(com.weldatra.paysdk.utils.TextUtils.isEmpty(str_password)){
            error_tips_tv.setText(CTInflaterUtils.getIdByName(mContext,"string","pwd_not_empty"));
            return flag;
        }
        // The password must be 6 to 32 characters, each a letter, digit or underscore; this also
        // covers the minimum length.
        Pattern p = Pattern.compile("^[a-zA-Z0-9_]{6,32}$");
        Matcher m = p.matcher(str_password);
        // Only the length is logged, never the password text.
        CTLog.i(TAG,"str_password length: "+str_password.length());
        if(!m.matches()) {
            error_tips_tv.setText(CTInflaterUtils.getIdByName(mContext, "string", "pwd_format_wrong"));
            return flag;
        }
        return true;
    }

    /**
     * These setters are what Builder.create calls; values set after the views are wired still take
     * effect because the click handlers read the fields at click time.
     */
    public void setmDialogKeyListener(DialogInterface.OnKeyListener dialogKeyListener) {
        mDialogKeyListener = dialogKeyListener;
    }

    public void setmLoginCallback(PlatformLoginCallback loginCallback) {
        mLoginCallback = loginCallback;
    }


    public void setmForgmentPwdClick(OnClickListener forgmentPwdClick) {
        mForgmentPwdClick = forgmentPwdClick;
    }

    public void setmRegisterClick(OnClickListener registerClick) {
        mRegisterClick = registerClick;
    }


    public void setmQuickRegisterClick(OnClickListener quickRegisterClick) {
        mQuickRegisterClick = quickRegisterClick;
    }

    /**
     * Builder does not call this setter, so focus forwarding works only when it is called
     * directly.
     */
    public void setmOnfocusChangeLinser(OnFocusChangeListener focusChangeListener) {

        this.mFocusChangeListener = focusChangeListener;
    }

    public void setBackClick(OnClickListener backClick) {
        mBackClick = backClick;
    }

    /**
     * Filled only by the forgot-password button; they stay empty until that button is pressed.
     */
    public String tempAccount = "";
    public String tempPwd = "";

    /**
     * Collects listeners, then creates and adds the dialog in one step through show.
     */
    public static class Builder {
        /**
         * Passed as the fragment's arguments; nothing is put into it, so restored copies carry no
         * listeners.
         */
        private Bundle mmBundle = new Bundle();
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private PlatformLoginCallback mmLoginCallback;
        private OnClickListener mmForgmentPwdClick;
        private OnClickListener mmRegisterClick;
        private OnClickListener mmQuickRegisterClick;
        private OnClickListener mmThirdLoginClick;
        private OnClickListener mmBackClick;

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener dialogKeyListener) {
            mmDialogKeyListener = dialogKeyListener;
            return this;
        }

        public Builder setLoginCallback(PlatformLoginCallback loginCallback) {
            mmLoginCallback = loginCallback;
            return this;
        }

        public Builder setRegisterClick(OnClickListener registerClick) {
            mmRegisterClick = registerClick;
            return this;
        }


        public Builder setQuickRegisterClick(OnClickListener quickRegisterClick) {
            mmQuickRegisterClick = quickRegisterClick;
            return this;
        }

        public Builder setThirdLoginClick(OnClickListener thirdLoginClick) {
            mmThirdLoginClick = thirdLoginClick;
            return this;
        }


        public Builder setBackClick(OnClickListener backClick) {
            mmBackClick = backClick;
            return this;
        }


        public Builder setForgmentPwdClick(OnClickListener forgmentPwdClick) {
            mmForgmentPwdClick = forgmentPwdClick;
            return this;
        }

        /**
         * Private, so the only way to obtain a configured dialog is show.
         */
        private PlatformUseAccountLoginDialog create(Context context) {
            final PlatformUseAccountLoginDialog dialog = new PlatformUseAccountLoginDialog(context);

            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setmLoginCallback(mmLoginCallback);
            dialog.setmForgmentPwdClick(mmForgmentPwdClick);
            dialog.setmRegisterClick(mmRegisterClick);
            dialog.setmQuickRegisterClick(mmQuickRegisterClick);
            dialog.setBackClick(mmBackClick);
            return dialog;
        }


        /**
         * A null FragmentManager is logged and yields null, so callers must check the result.
         */
        public PlatformUseAccountLoginDialog show(Context context, FragmentManager fragmentManager) {
            if (fragmentManager == null) {
                CTLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }

            final PlatformUseAccountLoginDialog dialog = create(context);

            FragmentTransaction tx = fragmentManager.beginTransaction();
            tx.add(dialog, TAG);
            tx.show(dialog);
            // Allowing state loss lets show run even after the host has saved its state, at the
            // cost that the add may not be restored.
            tx.commitAllowingStateLoss();
            return dialog;
        }
    }

    /**
     * The window size is set before super.onStart, which shows the Dialog, so the new attributes
     * apply on first display.
     */
    @Override
    public void onStart() {
        // 获得对话框的window对象,并设置宽度和高度
        Window dialogWindow = this.getDialog().getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Point size = new Point();

        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        d.getSize(size);

        // Width is 88% of the shorter screen side: a 1080x1920 portrait screen gives
        // (int)(1080*0.88) = 950, and the same screen in landscape gives 950 as well.
        if (size.x >= size.y) {
            // 横屏
            dialogWindow.getAttributes().width = (int) (size.y * 0.88f);
            dialogWindow.getAttributes().height = LayoutParams.WRAP_CONTENT;
        } else {
            dialogWindow.getAttributes().width = (int) (size.x * 0.88f);
            dialogWindow.getAttributes().height = LayoutParams.WRAP_CONTENT;
        }

        dialogWindow.setGravity(Gravity.CENTER);

        super.onStart();
    }

    /**
     * Registered only on the account field; the id is compared by resource name, and only loss of
     * focus is forwarded.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {


        EditText editText = (EditText) v;
        int vId = v.getId();
        int id_account = CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_login_account");

        if (vId == id_account) {
            if (!hasFocus) {

                if (mFocusChangeListener != null) {
                    mFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        }
    }


    /**
     * The TextWatcher callbacks have empty bodies, so text changes cause no behavior in this
     * class.
     */
    @Override
    public void afterTextChanged(Editable s) {


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
