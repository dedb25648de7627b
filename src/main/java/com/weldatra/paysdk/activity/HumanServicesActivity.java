/*
 * Shows the customer service screen: a header with a title and a back button, the stored
 * background image if there is one, and a service phone line whose number is a tappable link.
 * Tapping the number opens the dialer with it filled in, so nothing is called until the user goes
 * on from there.
 */
package com.weldatra.paysdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.squareup.picasso.Picasso;

public class HumanServicesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(this.getLayout("activity_human_services"));

        TextView txtTitle = (TextView) findViewById(this.getId("tv_mch_header_title"));
        txtTitle.setText(this.getString("pople_service"));

        findViewById(this.getId("iv_mch_header_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loaded only when a background URL is stored; game_bg is shown while it loads and if
        // loading fails.
        if (!TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL", this))) {
            Picasso.with(this).load(PreSharedManager.getString("BACKGROUND_IMG_URL", this)).placeholder(this.getDrawable("game_bg")).error(this.getDrawable("game_bg")).into((ImageView) findViewById(this.getId("bg_iv")));
        }

        TextView textView = (TextView) findViewById(this.getId("phone_tv"));
        SpannableStringBuilder builder = new SpannableStringBuilder("客服电话：4001234567");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //拨打客服电话事件
                try {
                    // ACTION_DIAL only fills in the dialer; the number here must match the one
                    // shown in the text.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4001234567"));
                    // Starts the dialer in a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } catch (Exception e) {
                    // startActivity throws when no app can handle the intent; the error is printed
                    // and logged so the screen keeps running, and +"" keeps a null message from
                    // being passed on.
                    e.printStackTrace();
                    CTLog.d("HumanServicesActivity",e.getMessage()+"");
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the number in a fixed blue with an underline so it looks like a link.
                ds.setColor(Color.parseColor("#1EB0FF"));
                ds.setUnderlineText(true);
            }
        };
        // Indices 5 to 15, end exclusive, cover the ten digits after the five-character label; if
        // the text changes, these bounds must change with it.
        builder.setSpan(clickableSpan,5,15,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Removes the highlight the TextView would otherwise draw behind the span while it is
        // tapped.
        textView.setHighlightColor(Color.TRANSPARENT);
        // The span gets taps only because of the LinkMovementMethod set just below.
        textView.setText(builder);
        //让文字可以链接
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
