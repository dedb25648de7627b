/*
 * Collects a phone, SMS code and password, checks them locally, then posts a binding request whose
 * reply comes back to mHandler on the main thread. The code button starts a countdown shared
 * through TimeFactory.creator(2). This activity registers as its watcher on create and unregisters
 * on destroy, and updateSeconds keeps the button in step with the countdown. The phone and
 * password are kept in fields, so a successful reply stores exactly the values that were sent.
 */
package com.weldatra.paysdk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.http.process.BindPhoneProcess;
import com.weldatra.paysdk.http.process.VerificationCodeProcess;
import com.weldatra.paysdk.observer.SecondsWatcher;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * 绑定手机 from the user centre: phone, SMS code and password (the upgrade dialog's form). On
 * success the phone is kept on the user and the result is RESULT_OK.
 */
public class BindPhoneActivity extends BaseActivity implements SecondsWatcher {
    private EditText etPhone, etCode, etPwd;
    private Button btnYzm;
    private TextView error_tips_tv;
    private CustomDialog progressDialog;
    /**
     * Written by checkPhone and submit. Read back by the success branch, so they must hold the
     * values of the last request sent.
     */
    private String phone = "", pwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        // This is the upgrade dialog's layout. It has no background of its own, so the next line
        // paints the content white to fill the screen.
        setContentView(getLayout("dialog_mch_platform_upgrade_account"));
        findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
        progressDialog = new CustomDialog(this);
        etPhone = findViewById(getId("edt_mc_platform_bind_phone"));
        etCode = findViewById(getId("edt_mc_platform_bind_yzm"));
        etPwd = findViewById(getId("edt_mc_platform_bind_pwd"));
        btnYzm = findViewById(getId("btn_yzm"));
        error_tips_tv = findViewById(getId("error_tips_tv"));
        // The close icon is hidden, so cancel is the only exit. Cancel finishes without setResult,
        // which leaves the caller with the default cancelled result.
        findViewById(getId("btn_mc_platform_close_iv")).setVisibility(View.GONE);
        findViewById(getId("btn_mc_platform_bind_cancle")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnYzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(getId("btn_mc_platform_bind_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Registering here is what makes updateSeconds run while the countdown is going. The
        // watcher is removed again in onDestroy.
        TimeFactory.creator(2).getTimeChange().addWatcher(this);
    }

    private boolean checkPhone() {
        phone = etPhone.getText().toString().trim();
        // The number must be 11 digits and begin with 1. Ten digits, or a leading 2, fails and
        // sets the error text.
        if (!phone.matches("^1[0-9]{10}$")) {
            error_tips_tv.setText("手机号格式不正确");
            return false;
        }
        return true;
    }

    private void sendCode() {
        if (checkPhone()) {
            // The button stays off until a reply arrives. The error branch turns it back on, and
            // so does the countdown reaching "0".
            btnYzm.setEnabled(false);
            VerificationCodeProcess process = new VerificationCodeProcess();
            process.setPhone(phone);
            process.setType("1");
            process.post(mHandler);
        }
    }

    private void submit() {
        // Clears the previous error first, so a stale message never sits beside a new attempt.
        error_tips_tv.setText("");
        String code = etCode.getText().toString().trim();
        pwd = etPwd.getText().toString().trim();
        // checkPhone also refreshes the phone field from the input. It must pass before the other
        // checks, or the request would carry an old number.
        if (!checkPhone()) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            error_tips_tv.setText("验证码不能为空");
            return;
        }
        // Length is counted after trim. Five characters fails, while 6 and 16 pass.
        if (pwd.length() < 6 || pwd.length() > 16) {
            error_tips_tv.setText("密码有效长度为6---16位!");
            return;
        }
        progressDialog.showDialog();
        BindPhoneProcess process = new BindPhoneProcess();
        process.setPhone(phone);
        process.setCode(code);
        process.setPassword(pwd);
        // The binding is made for the user who is signed in now, read from PersonalCenterModel.
        process.setUserId(PersonalCenterModel.getInstance().getUserId());
        process.post(mHandler);
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each reply code maps to one outcome. 49 is the code being sent, 50 is sending
            // failing, 112 is a successful bind, and anything else is a failed bind.
            switch (msg.what) {
                case 49:
                    ToastUtil.show(BindPhoneActivity.this, "验证码发送成功,请注意查收");
                    // Starting the shared countdown begins the updateSeconds calls, which disable
                    // the button until the countdown reaches "0".
                    TimeFactory.creator(2).Start();
                    break;
                case 50:
                    btnYzm.setEnabled(true);
                    error_tips_tv.setText((String) msg.obj);
                    break;
                case 112:
                    progressDialog.dismiss();
                    // The server keeps the password sent with the phone as the account's password.
                    PersonalCenterModel.getInstance().channelAndGame.setPhoneNumber(phone);
                    PersonalCenterModel.getInstance().channelAndGame.setPassword(pwd);
                    // Also saved under "phone_num" in preferences, so the number outlives this
                    // process.
                    PreSharedManager.setString("phone_num", phone, BindPhoneActivity.this);
                    ToastUtil.show(BindPhoneActivity.this, "绑定成功");
                    setResult(RESULT_OK);
                    finish();
                    break;
                default: // 113, or 52 when the request could not be made
                    progressDialog.dismiss();
                    String err = (String) msg.obj;
                    // An empty server message falls back to the bind_fail string resource.
                    error_tips_tv.setText(TextUtils.isEmpty(err) ? getResources().getString(getString("bind_fail")) : err);
                    break;
            }
        }
    };

    @Override
    public void updateSeconds(String seconds) {
        // Only "0" ends the countdown. Any other value is shown on the button, which stays
        // disabled until then.
        boolean over = "0".equals(seconds);
        btnYzm.setEnabled(over);
        btnYzm.setText(over ? "获取验证码" : seconds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the shared countdown from updating this activity's button after it
        // is gone.
        TimeFactory.creator(2).getTimeChange().removeWatcher(this);
        progressDialog.dismiss();
    }
}
