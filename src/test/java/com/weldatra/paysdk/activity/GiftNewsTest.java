package com.weldatra.paysdk.activity;

import static com.weldatra.paysdk.activity.UserCentreTest.openCentre;
import static com.weldatra.paysdk.activity.UserCentreTest.tapTile;
import static com.weldatra.paysdk.activity.UserCentreTest.texts;
import static com.weldatra.paysdk.activity.UserCentreTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.hgame.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GiftNewsTest {
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        host.launch();
        host.loginByPhone("13800000031");
        openCentre(host);
    }

    @After
    public void stop() {
        host.close();
    }

    private List<TextView> rows(String name) {
        return views(host.top().getWindow().getDecorView(), name);
    }

    private String text(String name) {
        return ((TextView) host.view(name)).getText().toString();
    }

    @Test
    public void aClaimedGiftShowsItsCodeOnceAndMovesToTheRecords() {
        tapTile(host, "游戏礼包");
        assertEquals(Arrays.asList("新手礼包", "每日礼包"), texts(rows("gift_name_tv")));
        View claim = rows("get_gift_tv").get(0);
        claim.performClick();
        claim.performClick();
        host.idle();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("礼包码：GB"));
        assertEquals("您已领取过该礼包", ShadowToast.getTextOfLatestToast());

        host.click("iv_mch_right");
        assertTrue(host.top() instanceof GameGiftRecordActivity);
        assertEquals(Arrays.asList("新手礼包"), texts(rows("gift_name_tv")));
        assertEquals(message, text("gift_key_tv"));
    }

    @Test
    public void aGiftRowOpensItsDetail() {
        tapTile(host, "游戏礼包");
        ((View) rows("gift_name_tv").get(1).getParent()).performClick();
        host.idle();
        assertEquals("每日礼包", text("gift_name_tv"));
        assertEquals("剩余：500", text("gift_num_tv"));
        assertEquals("体力x50", text("gift_detail_tv"));
        assertEquals("使用方法：在游戏设置-兑换码中输入礼包码", text("gift_used_tv"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals("有效期：" + day.format(new Date(1767225600000L)) + " 至 " + day.format(new Date(1798761599000L)), text("gift_time_tv"));
    }

    @Test
    public void newsListShowsDatesAndARowOpensItsText() {
        tapTile(host, "新闻资讯");
        assertEquals(Arrays.asList("开服公告", "版本更新说明", "春节活动预告"), texts(rows("news_title_tv")));
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1767315600000L));
        assertEquals(date, rows("time_tv").get(1).getText().toString());

        ListView list = (ListView) host.view("xlistview_news");
        list.performItemClick(list.getChildAt(2), 2, 2);
        host.idle();
        assertEquals("版本更新说明", text("title_tv"));
        assertEquals(date, text("time_tv"));
        assertEquals("新增跨服战场，优化战斗体验。", text("content_tv"));
    }

    @Test
    public void anEmptyGiftListShowsItsTip() {
        tapTile(host, "游戏礼包");
        host.click("iv_mch_right");
        assertEquals(View.VISIBLE, host.view("txt_mch_redord_tip").getVisibility());
        assertEquals(View.GONE, host.view("xlistview_gift").getVisibility());
    }
}
