/*
 * Shows one gift read from the starting intent. The times are formatted as dates, and the code
 * line appears only when the status is 0.
 */
package com.weldatra.paysdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldatra.paysdk.entity.GiftEntity;
import com.weldatra.paysdk.utils.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 礼包详情: the gift of extra "gift" (a GiftEntity): name, remaining count, content, usage, validity,
 * and its code once claimed (status 0).
 */
public class GameGiftDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_game_gift_detail"));
        ((TextView) findViewById(getId("tv_mch_header_title"))).setText(getString("game_gift_detail"));
        findViewById(getId("iv_mch_header_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The starter must put a GiftEntity under "gift". Its fields are read below with no null
        // check.
        GiftEntity gift = (GiftEntity) getIntent().getSerializableExtra("gift");
        // Start and end times are in seconds, and multiplying by 1000L turns them into the
        // milliseconds Date expects. 86400 seconds becomes 86,400,000 ms, one day after the epoch,
        // formatted in the device time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        ((TextView) findViewById(getId("gift_name_tv"))).setText(gift.getGift_name());
        ((TextView) findViewById(getId("gift_num_tv"))).setText("剩余：" + gift.getGift_total());
        ((TextView) findViewById(getId("gift_detail_tv"))).setText(gift.getGift_detail());
        ((TextView) findViewById(getId("gift_used_tv"))).setText("使用方法：" + gift.getGift_used_method());
        ((TextView) findViewById(getId("gift_time_tv"))).setText("有效期：" + sdf.format(new Date(gift.getGift_start_time() * 1000L))
                + " 至 " + sdf.format(new Date(gift.getGift_end_time() * 1000L)));
        TextView keyTv = findViewById(getId("gift_key_tv"));
        keyTv.setText("礼包码：" + gift.getGift_key());
        // Any status other than 0 hides the code line, though its text is set in every case.
        keyTv.setVisibility(gift.getGift_status() == 0 ? View.VISIBLE : View.GONE);
    }
}
