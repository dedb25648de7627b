/*
 * Shows one common question: its title and an HTML body taken from the QuestionEntity passed in
 * the detail_entity extra, with the stored background image behind them.
 */
package com.weldatra.paysdk.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.entity.QuestionEntity;
import com.weldatra.paysdk.utils.MImageGetter;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.squareup.picasso.Picasso;

public class QuestionDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_question_detail"));
        TextView title = findViewById(getId("tv_mch_header_title"));
        title.setText(getString("detail"));
        // The caller must put a QuestionEntity under detail_entity; without it entity is null and
        // the next line throws.
        QuestionEntity entity = (QuestionEntity) getIntent().getSerializableExtra("detail_entity");
        TextView titleTv = findViewById(getId("title_tv"));
        titleTv.setText(entity.getName());
        TextView contentTv = findViewById(getId("content_tv"));
        // MImageGetter receives the TextView and the application context and supplies drawables
        // for image tags in the HTML body; no tag handler is passed.
        MImageGetter m = new MImageGetter(contentTv, getApplicationContext());
        String html = entity.getContent();
        Spanned span = Html.fromHtml(html, m, null);
        contentTv.setText(span);
        findViewById(getId("iv_mch_header_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The background uses the same preference URL and game_bg fallback as the other screens.
        if (!TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL", this))) {
            Picasso.with(this)
                    .load(PreSharedManager.getString("BACKGROUND_IMG_URL", this))
                    .placeholder(getDrawable("game_bg")).error(getDrawable("game_bg"))
                    .into((ImageView) findViewById(getId("bg_iv")));
        }
    }
}
