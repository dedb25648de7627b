/*
 * Shows a phone-number login dialog that signs in with an SMS code. It prefills and offers phone
 * entries from the cached account list, and hands each user action to listeners supplied by the
 * host. The host sets listeners on Builder and calls show, which builds the fragment with a
 * context, registers it as a watcher on the shared countdown from TimeFactory.creator(1), and
 * commits the transaction. onCreate picks the style, onCreateView inflates and wires views looked
 * up by resource name, and onStart sizes the window. Countdown ticks reach the code button through
 * updateSeconds and a Handler, and every dismissal in the class first unregisters that watcher.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.adapter.PopupWindowAdapter;
import com.weldatra.paysdk.callback.PlatformQuickLoginCallback;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.observer.SecondsWatcher;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.CacheInfo;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.TextUtils;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.utils.WebViewUtil;
import com.weldatra.paysdk.view.util.TimeFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog fragment that validates phone and code input locally and passes the actual requests to a
 * PlatformQuickLoginCallback. It also receives countdown ticks as a SecondsWatcher to drive the
 * "get code" button.
 */
public class PlatformQuickLoginDialog extends DialogFragment implements View.OnFocusChangeListener,
        SecondsWatcher {

    private static final String TAG = "PlatformQuickLoginDialog";

    /**
     * Set by the one-argument constructor, or by onCreate from the activity when the system
     * rebuilt the fragment. All layout, id, drawable and style lookups go through it.
     */
    private Context mContext;
    private EditText edtAccount, edt_mc_platform_login_yzm;
    CheckBox rules_cb;
    LinearLayout ll_toquickregister, ll_account_login;
    private ImageView show_account_list_iv;
    InputMethodManager imm;
    private CacheInfo mCache;


    private ImageView logoImg;
    /**
     * 获取验证码
     */
    Button btn_yzm;
    private DialogInterface.OnKeyListener mDialogKeyListener;
    private View.OnClickListener mQuickRegisterClick, mmAccountLoginClick;
    private View.OnClickListener mThirdLoginClick;

    private LinearLayout ll_wxlogin;

    private View wx_weight_view;
    private PlatformQuickLoginCallback useCodeOrPwdLoginCallback;

    /**
     * Gate for the third-party login button: a click passes only while this is 0. It is reset to 0
     * in onCreateView and through setLastClickTime.
     */
    private long lastClickTime = 0;


    /**
     * Used when the system recreates the fragment; mContext stays null here, which onCreate
     * detects.
     */
    public PlatformQuickLoginDialog() {
    }

    public PlatformQuickLoginDialog(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Re-arms the third-party login gate each time the view is built.
        lastClickTime = 0;

        View view = inflater.inflate(CTInflaterUtils.getLayout(mContext, "dialog_mch_platform_phone_login"), container, false);

        imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        edtAccount = (EditText) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_login_account"));
        logoImg = (ImageView) view.findViewById(CTInflaterUtils.getIdByName(mContext,"id","mch_iv_log"));

        edt_mc_platform_login_yzm = (EditText) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_login_yzm"));

        // Whenever the account text changes, including through the setText calls in this class,
        // the filters are replaced with an 11-character limit. So a 25-character limit set just
        // before a setText covers only that one insertion. Text already longer than 11 stays, but
        // no new characters can be typed into it.
        edtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                edtAccount.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Returning null keeps the typed input unchanged, so only the length
                        // filter limits input.
                        return null;
                    }
                }, new InputFilter.LengthFilter(11)});
            }
        });

        edtAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action hides the keyboard. Returning false lets the default
                // handling of the action still run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(edtAccount.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });

        show_account_list_iv = (ImageView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "show_account_list_iv"));

        ImageView cancelImg = (ImageView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "cancel_iv"));
        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing dismisses the dialog, which leaves the shared countdown, finishes the
                // hosting TransparencyActivity through its static instance, then reports the
                // cancel to the login callback if there is one.
                dismissAllowingStateLoss();
                TransparencyActivity.instance.closeActivity();

                if (MCApiFactory.getMCApi().getLoginCallback() != null) {
                    MCApiFactory.getMCApi().getLoginCallback().onCancel();
                }
            }
        });
        rules_cb = (CheckBox) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "rules_cb"));

        accountList = new ArrayList<>();

        // The cached list is one string of ";"-separated entries, each holding ","-separated
        // fields. Only phone entries are kept: either a third field equal to "mobile" or
        // "phone_num", or two fields whose first is 11 digits starting with 1. For example,
        // "13812345678,x" is kept, while "user1,x" and "user1,x,email" are dropped.
        mCache = CommonUtils.getAccountAcache(mContext);
        if (mCache != null && mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY) != null
                && !"".equals(mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY))) {

            String[] entries = mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY).split(";");
            for (int i = 0; i < entries.length; i++) {
                String[] fields = entries[i].split(",");
                if (fields.length == 3) {
                    if (entries[i].split(",")[2].equals("mobile") || entries[i].split(",")[2].equals("phone_num")) {
                        accountList.add(entries[i]);
                    }
                } else if (fields.length == 2) {
                    //如果没有类型是手机号
                    if (entries[i].split(",")[0].matches("^1[0-9]{10}$")) {
                        accountList.add(entries[i]);
                    }
                }

            }

        }

        // The first kept entry prefills the field. Its first field becomes the text and its second
        // field is stored as the view's tag. The 25-character limit lets the saved value go in
        // before the text watcher narrows the limit to 11.
        if (accountList.size() > 0) {
            edtAccount.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return null;
                }
            }, new InputFilter.LengthFilter(25)});

            edtAccount.setText(accountList.get(0).split(",")[0]);
            edtAccount.setTag(accountList.get(0).split(",")[1]);
        }

        // The drop-down arrow only appears when at least one phone entry was found.
        if (accountList.size() > 0) {
            show_account_list_iv.setVisibility(View.VISIBLE);
        } else {
            show_account_list_iv.setVisibility(View.GONE);
        }
        show_account_list_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the arrow to the "pull_up" drawable while the list is open; the popup's
                // dismiss listener turns it back.
                showListPopulWindow();
                show_account_list_iv.setImageResource(CTInflaterUtils.getDrawable(mContext, "pull_up"));
            }
        });

        // 没有账号 前去注册
        ll_toquickregister = (LinearLayout) view.findViewById(
                CTInflaterUtils.getIdByName(mContext, "id", "ll_mc_platform_toquickregister"));
        ll_toquickregister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a registered listener the register link does nothing.
                if (mQuickRegisterClick != null)
                    mQuickRegisterClick.onClick(v);
            }
        });

        // 账号登录
        ll_account_login = (LinearLayout) view.findViewById(
                CTInflaterUtils.getIdByName(mContext, "id", "ll_account_login"));
        ll_account_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, and only when a listener is set;
                // otherwise the click is ignored.
                if (mmAccountLoginClick != null) {
                    dismissAllowingStateLoss();
                    mmAccountLoginClick.onClick(v);

                }
            }
        });

        TextView txtAgreement = (TextView) view.findViewById(
                CTInflaterUtils.getIdByName(mContext, "id", "txt_mc_agreement"));
        // Consumes long presses on the agreement text so they trigger nothing else there.
        txtAgreement.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        addClickablePart(txtAgreement);

        Button btnLogin = (Button) view.findViewById(
                CTInflaterUtils.getIdByName(mContext, "id", "btn_mc_platform_login"));
        btn_yzm = (Button) view.findViewById(
                CTInflaterUtils.getIdByName(mContext, "id", "btn_yzm"));
        btn_yzm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requests a code only for a non-empty, trimmed number of 11 digits starting with
                // 1. For example, "13800000000" passes, while "1380000000" (10 digits) shows the
                // format toast. The countdown shown on this button is driven separately by
                // updateSeconds.
                String account = edtAccount.getText().toString().trim();

                if (TextUtils.isEmpty(account)) {
                    ToastUtil.show(mContext, "手机号不能为空!");
                    return;
                } else if (!account.matches("^1[0-9]{10}$")) {
                    ToastUtil.show(mContext, "手机号码格式不正确!");
                    return;
                }
                useCodeOrPwdLoginCallback.getSmsCode(account);

            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 使用短信验证码登录
                String account = edtAccount.getText().toString().trim();
                String yzm = edt_mc_platform_login_yzm.getText().toString().trim();

                if (TextUtils.isEmpty(account)) {
                    ToastUtil.show(mContext, "手机号不能为空!");
                    return;
                } else if (!account.matches("^1[0-9]{10}$")) {
                    ToastUtil.show(mContext, "手机号码格式不正确!");
                    return;
                }
                if (TextUtils.isEmpty(yzm)) {
                    ToastUtil.show(mContext, "验证码不能为空!");
                    return;
                }

                if (!rules_cb.isChecked()) {
                    ToastUtil.show(mContext, "请阅读并同意用户协议和隐私协议!");
                    return;
                }

                useCodeOrPwdLoginCallback.useCodeLogin(account, yzm);
            }
        });

        View.OnClickListener thirdLoginClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first click while lastClickTime is 0 reaches mThirdLoginClick. Later
                // clicks are dropped until the host calls setLastClickTime(0) or the view is
                // rebuilt.
                if (lastClickTime == 0) {
                    lastClickTime = System.currentTimeMillis();
                    mThirdLoginClick.onClick(v);
                }
            }
        };
        /**
         * 三方按钮点击事件
         */
        wx_weight_view = view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "wx_weight_view"));

        // 本地唤起微信登录
        ll_wxlogin = (LinearLayout) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "ll_wxlogin"));
        // The "wx" tag lets the shared third-party handler tell which button was pressed.
        ll_wxlogin.setTag("wx");
        ll_wxlogin.setOnClickListener(thirdLoginClick);

        // With the dialog not cancelable, the back key is left to the key listener below. It
        // dismisses, forwards the event to the host's listener if set, and returns true so nothing
        // else handles the key.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    if (mDialogKeyListener != null) {
                        mDialogKeyListener.onKey(dialog, keyCode, event);
                    }

                    return true;
                }

                return false;
            }
        });
        setLogo();

        return view;
    }
    /**
     * Lets the host re-open the third-party login gate, for example by passing 0 after a login
     * attempt ends.
     */
    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    /**
     * Loads the logo from the URL stored under "LOGO_IMG_URL" in PreSharedManager, and only when
     * that value is non-empty.
     */
    private void setLogo() {

        if (!android.text.TextUtils.isEmpty(PreSharedManager.getString("LOGO_IMG_URL", mContext))) {
            Picasso.with(mContext).load(PreSharedManager.getString("LOGO_IMG_URL", mContext)).into(logoImg);
        }
    }

    /**
     * Builds the agreement sentence with two tappable parts, each opening its URL from CTConstant
     * through WebViewUtil with a title.
     */
    private void addClickablePart(TextView textView) {
        SpannableStringBuilder ssStringBuilder = new SpannableStringBuilder();
        String agreementText = "同意《用户协议》和《隐私协议》";
        ssStringBuilder.append(agreementText);

        // Span offsets refer to the fixed text in `agreementText`. Offsets 2 to 8 cover "《用户协议》" and 9 to
        // 15 cover "《隐私协议》". If the wording changes, these numbers must change with it.
        ssStringBuilder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                WebViewUtil.read(mContext, "用户协议", CTConstant.getInstance().getUserAgreementUrl());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Both links are drawn in the same orange, without the default underline.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF8900"));
                ds.setUnderlineText(false);
            }
        }, 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssStringBuilder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                WebViewUtil.read(mContext, "隐私协议", CTConstant.getInstance().getPrivacy_agreement());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF8900"));
                ds.setUnderlineText(false);
            }
        }, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append adds the styled text after whatever the TextView already holds, so the span
        // offsets are relative to the builder. LinkMovementMethod is what routes taps to the
        // ClickableSpans, and the transparent highlight hides the tap highlight.
        textView.append(ssStringBuilder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.parseColor("#00000000"));

    }
    /**
     * Phone entries from the cache, each kept as its raw ","-joined string. The popup shows this
     * list, and deletions remove from it.
     */
    ArrayList<String> accountList;
    /**
     * A new popup is built each time the arrow is tapped; the field keeps the latest one for the
     * listeners below.
     */
    ListPopupWindow listPopupWindow;

    /**
     * Shows the phone entries in a modal popup under the account field. With more than 3 entries
     * its height is fixed at 400 pixels; otherwise it wraps its content.
     */
    private void showListPopulWindow() {
        if (accountList.size() == 0) {
            return;
        }

        final PopupWindowAdapter adapter = new PopupWindowAdapter(mContext, this.accountList);
        listPopupWindow = new ListPopupWindow(mContext);
        listPopupWindow.setAdapter(adapter);
        adapter.setOnAccountDeleteListener(new PopupWindowAdapter.OnAccountDeleteListener() {
            @Override
            public void onDeleteListener(int position) {
                // Deleting an entry rewrites the cache from its full stored list, not from
                // accountList, so non-phone entries survive. Entries equal to the deleted string
                // are dropped, and the rest are joined back with a trailing ";". For example,
                // "a,1;13812345678,x;" with the phone entry deleted becomes "a,1;". When nothing
                // remains, the key is removed.
                if (mCache != null) {
                    List<String> cachedAccounts = new ArrayList<>();
                    String[] mStrings = mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY).split(";");


                    for (int i = 0; i < mStrings.length; i++) {
                        cachedAccounts.add(mStrings[i]);
                    }

                    for (int i = 0; i < cachedAccounts.size(); i++) {
                        if (PlatformQuickLoginDialog.this.accountList.get(position).equals(cachedAccounts.get(i))) {
                            cachedAccounts.remove(i);
                        }
                    }

                    if (cachedAccounts.size() > 0) {
                        StringBuilder mList = new StringBuilder();
                        for (int i = 0; i < cachedAccounts.size(); i++) {
                            mList.append(cachedAccounts.get(i) + ";");
                        }
                        mCache.put(CommonUtils.GAME_ACCOUNT_LIST_KEY, mList.toString());

                    } else {
                        mCache.remove(CommonUtils.GAME_ACCOUNT_LIST_KEY);
                    }

                    // The popup height is recomputed for the shorter list. When the last entry
                    // goes, the arrow is hidden and the popup closes.
                    PlatformQuickLoginDialog.this.accountList.remove(position);
                    if (PlatformQuickLoginDialog.this.accountList.size() > 3) {
                        listPopupWindow.setHeight(400);
                    } else {
                        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    if (PlatformQuickLoginDialog.this.accountList.size() <= 0) {
                        show_account_list_iv.setVisibility(View.GONE);
                        listPopupWindow.dismiss();
                    }
                }


            }
        });

        listPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(CTInflaterUtils.getDrawable(mContext, "bg_solid_conners_white")));
        // Same height rule as after a delete: a fixed 400 pixels above 3 entries, content height
        // otherwise.
        if (accountList.size() > 3) {
            listPopupWindow.setHeight(400);
        } else {
            listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        listPopupWindow.setAnchorView(edtAccount);
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Chosen entries can be longer than 11 characters, so the 25 limit is set just
                // before setText. The text watcher then narrows it again after the change.
                edtAccount.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        return null;
                    }
                }, new InputFilter.LengthFilter(25)});

                edtAccount.setText(accountList.get(position).split(",")[0]);
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the "pull_down" arrow, shown only while entries remain.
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
     * 设置错误提示
     *
     * @param errorMsg
     */
    public void setErrorMsg(String errorMsg) {
        // Errors are shown as a toast, not inside the dialog layout.
        ToastUtil.show(mContext, errorMsg);
    }

    /**
     * Dialog获取焦点监听
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;

        int accountId = CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_login_account");

        if (v.getId() == accountId) {
            if (!hasFocus) {
            }
        }
    }

    /**
     * These setters are called by Builder.create; a fragment recreated through the no-argument
     * constructor has none of them set.
     */
    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    public void setmQuickRegisterClick(View.OnClickListener mQuickRegisterClick) {
        this.mQuickRegisterClick = mQuickRegisterClick;
    }

    public void setThirdLoginClick(View.OnClickListener mThirdLoginClick) {
        this.mThirdLoginClick = mThirdLoginClick;
    }

    public void setAccountLoginClick(View.OnClickListener mmAccountLoginClick) {
        this.mmAccountLoginClick = mmAccountLoginClick;
    }

    public void setUseCodeOrPwdNextClick(PlatformQuickLoginCallback useCodeOrPwdLoginCallback) {
        this.useCodeOrPwdLoginCallback = useCodeOrPwdLoginCallback;
    }

    /**
     * Visibility changes only take effect once onCreateView has created both views; the logo is
     * reloaded either way.
     */
    public void setThirdLoginButtonShow(boolean show) {
        if (ll_wxlogin != null && wx_weight_view != null) {
            ll_wxlogin.setVisibility(show ? View.VISIBLE : View.GONE);
            wx_weight_view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        setLogo();
    }

    /**
     * Collects the host's listeners and turns them into a configured, shown dialog in one call.
     * The Bundle stays empty and is passed as the fragment's arguments.
     */
    public static class Builder {
        private Bundle mmBundle;
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private View.OnClickListener mmQuickRegisterClick, mmAccountLoginClick;
        private PlatformQuickLoginCallback mmUseCodeOrPwdLoginClick;
        private View.OnClickListener mmThirdLoginClick;

        public Builder() {
            mmBundle = new Bundle();
        }


        public Builder setDialogKeyListener(DialogInterface.OnKeyListener listener) {
            this.mmDialogKeyListener = listener;
            return this;
        }


        public Builder setAccountLoginClick(View.OnClickListener listener) {
            this.mmAccountLoginClick = listener;
            return this;
        }

        public Builder setQuickRegisterClick(View.OnClickListener listener) {
            this.mmQuickRegisterClick = listener;
            return this;
        }

        public Builder setThirdLoginClick(View.OnClickListener listener) {
            this.mmThirdLoginClick = listener;
            return this;
        }

        public Builder setUseCodeOrPwdNextClick(PlatformQuickLoginCallback listener) {
            this.mmUseCodeOrPwdLoginClick = listener;
            return this;
        }



        /**
         * The context is passed to the constructor, not as an argument. A fragment rebuilt by the
         * system through the no-argument constructor has no listeners and closes in onCreate.
         */
        private PlatformQuickLoginDialog create(Context context) {

            // Each listener set on the builder is copied to the fragment here; anything not set
            // stays null on the fragment.
            PlatformQuickLoginDialog fragment = new PlatformQuickLoginDialog(context);
            fragment.setArguments(mmBundle);
            fragment.setmDialogKeyListener(mmDialogKeyListener);
            fragment.setmQuickRegisterClick(mmQuickRegisterClick);
            fragment.setThirdLoginClick(mmThirdLoginClick);
            fragment.setAccountLoginClick(mmAccountLoginClick);
            fragment.setUseCodeOrPwdNextClick(mmUseCodeOrPwdLoginClick);

            return fragment;
        }


        /**
         * Returns null and only logs when the manager is null. Otherwise it returns the new
         * fragment after committing the add.
         */
        public PlatformQuickLoginDialog show(Context context, FragmentManager manager) {
            if (manager == null) {
                CTLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }

            PlatformQuickLoginDialog fragment = create(context);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(fragment, TAG);
            transaction.show(fragment);

            // Registers with the shared countdown before the commit, so ticks can arrive before
            // the view exists. The handler skips them while btn_yzm is still null.
            TimeFactory.creator(1)
                    .getTimeChange().addWatcher(fragment);

            // Allowing state loss lets the dialog be added even after the host activity has saved
            // its state.
            transaction.commitAllowingStateLoss();
            return fragment;
        }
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
        // The style id is looked up by name at runtime through mContext.
        setStyle(DialogFragment.STYLE_NO_FRAME, CTInflaterUtils.getIdByName(mContext, "style", "MCCustomDialog"));


    }

    @Override
    public void onStart() {

        // Width is 88% of the shorter screen side, in either orientation. For example, a 1080x2340
        // portrait screen gives 950 pixels, and the same screen in landscape (2340x1080) also
        // gives 950. Height wraps the content.
        Window window = getDialog().getWindow();
        WindowManager manager = window.getWindowManager();
        Point size = new Point();

        Display display = manager.getDefaultDisplay();

        display.getSize(size);

        float ratio = 0.88f;
        if (size.x >= size.y) {
            window.getAttributes().width = (int) (size.y * ratio);
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            window.getAttributes().width = (int) (size.x * ratio);
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        window.setGravity(Gravity.CENTER);

        // super.onStart shows the dialog, so the size and gravity set above are in place when the
        // window appears.
        super.onStart();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Created on the thread that builds the fragment, so countdown text updates run on that
     * thread's looper, whichever thread calls updateSeconds. "0" re-enables the button and
     * restores its label; any other value disables it and shows that value.
     */
    Handler secondsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (btn_yzm != null) {
                String time = (String) msg.obj;
                if ("0".equals(time)) {
                    btn_yzm.setEnabled(true);
                    btn_yzm.setText("获取验证码");
                } else if (!"0".equals(time)) {
                    btn_yzm.setEnabled(false);
                    btn_yzm.setText(time);
                }
            }
        }
    };

    @Override
    public void updateSeconds(String lastSeconds) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = lastSeconds;
        secondsHandler.sendMessage(msg);
    }

    /**
     * Resets the code button right away, leaves the shared countdown and cancels it, so no further
     * ticks arrive.
     */
    public void stopTimeFactory() {
        if (btn_yzm != null) {
            btn_yzm.setEnabled(true);
            btn_yzm.setText("获取验证码");
        }

        TimeFactory.creator(1)
                .getTimeChange().removeWatcher(this);
        TimeFactory.creator(1).cancel();
    }

    @Override
    public void dismissAllowingStateLoss() {
        TimeFactory.creator(1)
                .getTimeChange().removeWatcher(this);
        super.dismissAllowingStateLoss();
    }

}
