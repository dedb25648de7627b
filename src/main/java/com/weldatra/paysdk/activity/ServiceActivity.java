/*
 * Shows the customer-service menu and sends each row to another screen. The layout, view ids,
 * strings and drawables are all looked up by name through BaseActivity helpers. Three rows open
 * QuestionListActivity with a title and a type_id of "1", "2" or "3". The other two open
 * FeedbackActivity and HumanServicesActivity with no extras. A background image URL stored in
 * PreSharedManager, if present, replaces the default background.
 */
package com.weldatra.paysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.squareup.picasso.Picasso;

/**
 * 客服中心
 */
public class ServiceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        // Status bar setup comes first; then the layout is inflated, and every findViewById below
        // depends on it.
        setContentView(getLayout("activity_service"));
        TextView title = (TextView) findViewById(getId("tv_mch_header_title"));
        title.setText(getString("service_system"));
        findViewById(getId("iv_mch_header_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only finishes, returning to whichever screen started this one.
                finish();
            }
        });
        // TextUtils.isEmpty is true for both null and "", so with no stored URL the layout's own
        // bg_iv content stays.
        if (!TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL", this))) {
            // Picasso loads asynchronously; game_bg is shown while the image loads and stays if
            // the load fails.
            Picasso.with(this)
                    .load(PreSharedManager.getString("BACKGROUND_IMG_URL", this))
                    .placeholder(getDrawable("game_bg"))
                    .error(getDrawable("game_bg"))
                    .into((ImageView) findViewById(getId("bg_iv")));
        }

        //充值问题
        findViewById(getId("pay_question_ll")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ServiceActivity.this, QuestionListActivity.class);
                intent.putExtra("title", getString("pay_money"));
                // type_id is put as a String, so the receiver can read it with getStringExtra but
                // not with getIntExtra.
                intent.putExtra("type_id", "1");
                startActivity(intent);
            }
        });

        //登录问题
        findViewById(getId("login_system_ll")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ServiceActivity.this, QuestionListActivity.class);
                intent.putExtra("title", getString("login_system"));
                intent.putExtra("type_id", "2");
                startActivity(intent);
            }
        });

        //账号问题
        findViewById(getId("account_ll")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ServiceActivity.this, QuestionListActivity.class);
                intent.putExtra("title", getString("account_opration"));
                intent.putExtra("type_id", "3");
                startActivity(intent);
            }
        });

        //自助服务
        findViewById(getId("help_self_ll")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Self-service and human-service rows pass no extras, unlike the three question
                // rows.
                Intent intent = new Intent(ServiceActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        });

        //人工服务
        findViewById(getId("pople_service_ll")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ServiceActivity.this, HumanServicesActivity.class);
                startActivity(intent);
            }
        });
    }
}
