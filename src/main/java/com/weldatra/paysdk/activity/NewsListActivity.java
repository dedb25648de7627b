/*
 * Shows a screen with a header title and a back button, and hosts a NewsListFragment for category
 * "0" in the news_container view.
 */
package com.weldatra.paysdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldatra.paysdk.activity.fragments.NewsListFragment;
import com.weldatra.paysdk.utils.StatusBarUtil;

/**
 * 新闻资讯: hosts the news list of every category ("0").
 */
public class NewsListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_news_list"));
        ((TextView) findViewById(getId("tv_mch_header_title"))).setText(getString("news_list"));
        findViewById(getId("iv_mch_header_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the fragment it already holds, so adding one
        // only on a fresh start keeps two lists from stacking.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(getId("news_container"), NewsListFragment.newInstance("0")).commit();
        }
    }
}
