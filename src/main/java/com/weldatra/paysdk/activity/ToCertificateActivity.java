/*
 * Runs real-name verification on a full white page built from the certification dialog layout,
 * with the dialog's close button hidden. submit checks that the name and ID number are not empty,
 * then sends them with the current user id through CertificateProcess. The reply goes to mHandler,
 * which dismisses the progress dialog first in every case. On success it writes the ID, the name,
 * the real-name flag and the derived age into PersonalCenterModel and finishes. Otherwise it shows
 * the server's message, or a default failure text when that message is empty.
 */
package com.weldatra.paysdk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.entity.LoginAntiaddiction;
import com.weldatra.paysdk.http.process.CertificateProcess;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;

/**
 * 实名认证 from the user centre: real name and ID number (the certification dialog's form). On
 * success the user is kept as certified, with the age the ID gives.
 */
public class ToCertificateActivity extends BaseActivity {
    private EditText etName, etIdCard;
    private TextView error_tips_tv;
    private CustomDialog progressDialog;
    /**
     * Kept as a field because the reply handler stores it on success; it holds the value from the
     * latest submit.
     */
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("dialog_mch_platform_certification"));
        findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
        progressDialog = new CustomDialog(this);
        etName = findViewById(getId("edt_mc_platform_bind_name"));
        etIdCard = findViewById(getId("edt_mc_platform_bind_idcard"));
        error_tips_tv = findViewById(getId("error_tips_tv"));
        findViewById(getId("btn_mc_platform_bind_close")).setVisibility(View.GONE);
        findViewById(getId("btn_mc_platform_bind_cancle")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(getId("btn_mc_platform_bind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        // A blank field after trimming stops here with a prompt and sends no request; only
        // emptiness is checked.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            error_tips_tv.setText("请输入真实姓名和身份证号");
            return;
        }
        error_tips_tv.setText("");
        progressDialog.showDialog();
        CertificateProcess process = new CertificateProcess();
        process.setIdcard(idCard);
        process.setRealName(name);
        process.setUserID(PersonalCenterModel.getInstance().getUserId());
        process.post(mHandler);
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            String obj = (String) msg.obj;
            // 88 is success; msg.obj then holds the ID number from the reply, not the typed one,
            // and that value is both stored and used to derive the age.
            if (msg.what == 88) {
                PersonalCenterModel.getInstance().channelAndGame.setIdcard(obj);
                PersonalCenterModel.getInstance().channelAndGame.setReal_name(name);
                LoginAntiaddiction login = PersonalCenterModel.getInstance().getNewAntiaddication().getLogin();
                login.setIs_real(1);
                login.setAge(CommonUtils.getPersonAgeFromIdCard(obj));
                ToastUtil.show(ToCertificateActivity.this, "实名认证成功");
                finish();
            } else {
                // An empty failure message falls back to the certificate_real_name_fail resource;
                // getString(name) here yields its resource id for getResources().getString.
                error_tips_tv.setText(TextUtils.isEmpty(obj) ? getResources().getString(getString("certificate_real_name_fail")) : obj);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also dismissed here, so leaving while a request is pending does not leave the progress
        // dialog on a finished activity.
        progressDialog.dismiss();
    }
}
