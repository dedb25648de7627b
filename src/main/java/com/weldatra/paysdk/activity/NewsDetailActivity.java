/*
 * Shows one news item: the title and time come from the launching intent's extras, and the body is
 * fetched from the server by id through NewsDetailProcess, whose reply reaches mHandler. The
 * "date" extra counts seconds, so it is scaled by 1000 before formatting; when the extra is absent
 * it defaults to 0 and the screen shows the epoch in the device's time zone.
 */
package com.weldatra.paysdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.weldatra.paysdk.http.process.NewsDetailProcess;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 资讯详情: extras "id", "title" and "date" (seconds); the text comes from the server.
 */
public class NewsDetailActivity extends BaseActivity {
    private TextView contentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_news_detail"));
        ((TextView) findViewById(getId("tv_mch_header_title"))).setText(getString("news_detail"));
        findViewById(getId("iv_mch_header_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(getId("title_tv"))).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(getId("time_tv"))).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(getIntent().getLongExtra("date", 0) * 1000L)));
        contentTv = findViewById(getId("content_tv"));
        NewsDetailProcess process = new NewsDetailProcess();
        process.setId(getIntent().getStringExtra("id"));
        // Posted only after contentTv is found, since the reply handler writes into it.
        process.post(mHandler);
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 132 marks success, with msg.obj holding the body as HTML that Html.fromHtml turns
            // into styled text; any other code carries a text message shown as a toast.
            if (msg.what == 132) {
                contentTv.setText(Html.fromHtml((String) msg.obj));
            } else {
                ToastUtil.show(NewsDetailActivity.this, (String) msg.obj);
            }
        }
    };
}
