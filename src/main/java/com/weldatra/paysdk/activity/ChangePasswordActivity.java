/*
 * Screen for changing the logged-in account's password. The confirm button copies the trimmed
 * inputs into oldPwd_, newPwd_, subPwd_ and cheNum_. check() then validates them in order against
 * the cached account, the cached password and the image code, and only a fully valid form reaches
 * changePwd(), which shows a progress dialog and posts a ChangePasswordProcess. The reply comes
 * back through myHandler. On success the new password goes into PersonalCenterModel and into the
 * recent-accounts cache loaded in onCreate, a toast is shown and the screen closes. On failure a
 * message is shown and the form stays open.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.http.process.ChangePasswordProcess;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CacheInfo;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;
import com.weldatra.paysdk.view.util.CheckImage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

public class ChangePasswordActivity extends BaseActivity {
    private String TAG = ChangePasswordActivity.class.getSimpleName();
    private LinearLayout llChangePwd;
    private EditText oldPwd, newPwd, subPwd, cheNum;
    private TextView error_tips_tv;
    private Activity context;

    private CheckImage checkImage;
    /**
     * Expected value of the current image code; it is replaced whenever the image is redrawn, so a
     * code typed for an earlier image no longer matches.
     */
    private String checkNumber;

    /**
     * Trimmed copies of the four fields, taken on each confirm click; check() and changePwd() read
     * these, not the EditTexts.
     */
    private String oldPwd_;
    private String newPwd_;
    private String subPwd_;
    private String cheNum_;
    /**
     * Account and password read once in initView from PersonalCenterModel; the old-password check
     * compares against senPwd.
     */
    private String senAcc, senPwd;
    private Button btnSub;
    private CustomDialog progressDialog;

    private CacheInfo mCache;
    /**
     * Recent accounts stored as "account,password,login_type" strings, loaded from the cache in
     * onCreate and rewritten newest-first by saveAccount.
     */
    private ArrayList<String> accountDataList;

    /**
     * Receives the ChangePasswordProcess reply. The no-argument Handler binds to the looper of the
     * thread that creates the activity, the main thread, so the UI work below is allowed here.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed first, so the dialog closes for every reply, including codes neither case
            // handles.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                // Handled as success: the new password is written into the cache entry under the
                // stored login type, e.g. "user1,abc_1234,wx", and into PersonalCenterModel.
                case 32:
                    saveAccount(PersonalCenterModel.getInstance().channelAndGame.getAccount() + "," + newPwd_ + "," + PreSharedManager.getString("login_type", ChangePasswordActivity.this));
                    PersonalCenterModel.getInstance().channelAndGame.setPassword(newPwd_);

                    // Toast built from the success_toast layout and centered on screen; it is
                    // shown before finish() closes this activity.
                    View layout = LayoutInflater.from(context).inflate(CTInflaterUtils.getLayout(context, "success_toast"), null);
                    Toast toast = new Toast(context);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                    finish();
                    break;
                case 33: {
                    // Server message if there is one; if it is empty, the generic change_pwd_fail
                    // string is shown instead. The form stays open for another try.
                    String result = (String) msg.obj;
                    if (TextUtils.isEmpty(result)) {
                        ToastUtil.show(context, getString("change_pwd_fail"));
                    } else {
                        ToastUtil.show(context, result);
                    }
                    break;
                }
            }
        }
    };

    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    View.OnClickListener referchCheckImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new image also replaces checkNumber, so the code typed for the previous image
            // stops matching.
            checkNumber = checkImage.referchCheckImage(context, 100, 50);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        // Must be set before initView, which passes context to CTInflaterUtils and the captcha.
        context = this;

        setContentView(getLayout("activity_mch_personal_info_chgpwd"));

        // Created here, shown by changePwd and dismissed by myHandler.
        progressDialog = new CustomDialog(this);

        initView();

        mCache = CommonUtils.getAccountAcache(context);
        accountDataList = new ArrayList<>();
        // Splits the cached value only when it is non-null and non-empty; otherwise the list
        // starts empty and saveAccount takes its single-entry path.
        if (mCache != null && mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY) != null
                && !"".equals(mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY))) {
            String accountList = mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY);
            // Java's split drops the trailing empty piece left by the final ';', e.g.
            // "a,1,x;b,2,y;" gives two entries.
            String[] account = accountList.split(";");
            accountDataList.addAll(Arrays.asList(account));
        }

    }

    private void initView() {

        TextView headerTv = (TextView) this.findViewById(CTInflaterUtils.getControl(context, "tv_mch_header_title"));
        headerTv.setText(getString("change_pwd"));
        headerTv.setGravity(Gravity.CENTER);

        ImageView backIv = (ImageView) this.findViewById(CTInflaterUtils.getControl(this, "iv_mch_header_back"));
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(backClick);

        ImageView closeIv = (ImageView) this.findViewById(CTInflaterUtils.getControl(this, "iv_mch_header_close"));

        llChangePwd = (LinearLayout) findViewById(CTInflaterUtils.getControl(this, "ll_changepwd"));
        error_tips_tv = (TextView) findViewById(CTInflaterUtils.getControl(this, "error_tips_tv"));

        // The close icon is hidden but is still wired to the same finish listener as the back
        // arrow.
        closeIv.setVisibility(View.GONE);
        closeIv.setOnClickListener(backClick);

        senAcc = PersonalCenterModel.getInstance().channelAndGame.getAccount();
        senPwd = PersonalCenterModel.getInstance().channelAndGame.getPassword();

        oldPwd = (EditText) findViewById(getId("edt_oldPwd"));
        newPwd = (EditText) findViewById(getId("edt_newPwd"));
        subPwd = (EditText) findViewById(getId("edt_subPwd"));
        cheNum = (EditText) findViewById(getId("edt_cheNum"));

        btnSub = (Button) findViewById(getId("btnSub"));
        btnSub.setOnClickListener(comfirmListener);

        checkImage = new CheckImage();
        // Draws the first image code and keeps its expected value in checkNumber for check().
        checkNumber = checkImage.referchCheckImage(this, 100, 50);
        findViewById(CTInflaterUtils.getControl(this, "refresh_iv")).setOnClickListener(referchCheckImageListener);

        // Loads the background from a stored URL when one is set; game_bg shows while the image
        // loads and if the load fails.
        if (!TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL", context))) {

            Picasso.with(context)
                    .load(PreSharedManager.getString("BACKGROUND_IMG_URL", context))
                    .placeholder(getDrawable("game_bg"))
                    .error(getDrawable("game_bg"))
                    .into((ImageView) findViewById(getId("bg_iv")));

        }
    }

    /**
     * Validates in a fixed order and stops at the first failure, writing that failure's message
     * into error_tips_tv. It calls changePwd only when every rule passes, and the old password is
     * compared locally with senPwd before any request is made.
     */
    void check() {
        if (TextUtils.isEmpty(senAcc)) {
            error_tips_tv.setText(getString("not_login"));
            return;
        }
        if (TextUtils.isEmpty(oldPwd_)) {
            error_tips_tv.setText(getString("old_pwd_can_not_null"));
            return;
        }

        // A wrong old password also redraws the image code, so the user must type a new one.
        if (!oldPwd_.equals(senPwd)) {
            error_tips_tv.setText(getString("old_pwd_not_correct"));
            checkNumber = checkImage.referchCheckImage(context, 100, 50);
            return;
        }
        if (TextUtils.isEmpty(newPwd_)) {
            error_tips_tv.setText(getString("new_pwd_can_not_null"));
            return;
        }
        // The new password must be 6 to 15 letters, digits or underscores: "abc12" (5 characters)
        // fails, "abc_1234" passes, and "abc-1234" fails on the hyphen.
        if (!newPwd_.matches("^[a-zA-Z0-9_]{6,15}$")) {
            error_tips_tv.setText(getString("new_pwd_type_not_correct"));
            return;
        }
        if (TextUtils.isEmpty(subPwd_)) {
            error_tips_tv.setText(getString("please_input_confirm_pwd"));
            return;
        }
        if (!newPwd_.equals(subPwd_)) {
            error_tips_tv.setText(getString("new_pwd_not_same_confirm_pwd"));
            return;
        }
        // Rejects a new password equal to the old one; this is reached only after the new password
        // and its confirmation match.
        if (oldPwd_.equals(newPwd_)) {
            error_tips_tv.setText(getString("new_pwd_same_to_old_pwd"));
            return;
        }
        if (TextUtils.isEmpty(cheNum_)) {
            error_tips_tv.setText(getString("sms_code_can_not_null"));
            return;
        }
        // A mismatched code clears the field and draws a new image, so each wrong guess costs a
        // fresh code.
        if (!cheNum_.equals(checkNumber)) {
            error_tips_tv.setText(getString("sms_code_error"));
            cheNum.setText("");
            checkNumber = checkImage.referchCheckImage(this, 100, 50);
            return;
        }
        changePwd();
    }

    /**
     * Inputs are trimmed, so spaces around them count in neither the checks nor the request.
     */
    View.OnClickListener comfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            oldPwd_ = oldPwd.getText().toString().trim();
            newPwd_ = newPwd.getText().toString().trim();
            subPwd_ = subPwd.getText().toString().trim();
            cheNum_ = cheNum.getText().toString().trim();
            check();
        }
    };

    /**
     * Keeps the recent-accounts cache as a newest-first list of at most five entries, keyed by the
     * text before the first comma. Example with [a,b,c,d,e]: saving b' removes b and gives
     * [b',a,c,d,e]. Saving f instead gives six entries, and the trim loop drops e, leaving
     * [f,a,b,c,d].
     */
    private void saveAccount(String account) {
        if (accountDataList.size() > 0) {
            for (int i = 0; i < accountDataList.size(); i++) {
                // Removes only the first entry with the same account, then stops the loop.
                if (accountDataList.get(i).split(",")[0].equals(account.split(",")[0])) {
                    accountDataList.remove(i);
                    break;
                }
            }
            accountDataList.add(0, account);
            // Removes from the end down to index 5, leaving indices 0 to 4.
            if (accountDataList.size() > 5) {
                for (int j = accountDataList.size() - 1; j > 4; j--) {
                    accountDataList.remove(j);
                }
            }
        }
        // Each entry is followed by ';', matching the split in onCreate.
        if (accountDataList.size() > 0) {
            StringBuilder gameAccountBuilder = new StringBuilder();
            for (int i = 0; i < accountDataList.size(); i++) {
                gameAccountBuilder.append(accountDataList.get(i) + ";");
            }

            if (mCache != null) {
                mCache.put(CommonUtils.GAME_ACCOUNT_LIST_KEY, gameAccountBuilder.toString());
            }
        } else {
            // Reached when nothing was cached: it writes only this entry and leaves
            // accountDataList unchanged.
            if (mCache != null) {
                mCache.put(CommonUtils.GAME_ACCOUNT_LIST_KEY, account.trim() + ";");
            }
        }
    }

    /**
     * Sends the old password and the confirmation, which check() has made equal to newPwd_, with
     * the code "pwd". The reply reaches myHandler, which also dismisses the dialog.
     */
    private void changePwd() {
        progressDialog.showDialog();
        ChangePasswordProcess process = new ChangePasswordProcess();
        process.setPwd(oldPwd_);
        process.setRepwd(subPwd_);
        process.setCode("pwd");
        process.post(myHandler);
    }

}
