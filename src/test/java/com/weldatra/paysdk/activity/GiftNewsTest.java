/*
 * Robolectric tests of the user centre's gift and news lists, run against the fake server after a
 * phone login with the centre open. They cover claiming a gift and finding it among the records,
 * paging through more gifts, and a pull to refresh that empties a list until the server answers.
 * They also cover the gift and news detail screens and the tip shown for empty records. Helpers
 * from UserCentreTest tap tiles and collect text views by resource name.
 */
package com.weldatra.paysdk.activity;

import static com.weldatra.paysdk.activity.UserCentreTest.openCentre;
import static com.weldatra.paysdk.activity.UserCentreTest.tapTile;
import static com.weldatra.paysdk.activity.UserCentreTest.texts;
import static com.weldatra.paysdk.activity.UserCentreTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldatra.paysdk.entity.GiftEntity;
import com.weldatra.server.GiftApi;
import com.zenvivel.hgame.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

    /**
     * Collects the named text views from the top activity's whole view tree, in tree order.
     */
    private List<TextView> rows(String name) {
        return views(host.top().getWindow().getDecorView(), name);
    }

    private String text(String name) {
        return ((TextView) host.view(name)).getText().toString();
    }

    /**
     * Pulls list down from its top to refresh it, and lets it draw the next frame before the
     * server's reply is handled.
     */
    static void pullToRefresh(ListView list) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
        // Drags from y=100 to y=400, a 300-pixel pull that passes XListView's 120-pixel threshold
        // while the first row is visible, so the list refreshes.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        // Measuring and laying out by hand draws the refreshed state now, before host.idle lets
        // the queued server reply be handled.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** Scrolls the gift list to its end, taps the load-more row and returns the names it holds. */
    private List<String> loadMoreGifts() {
        ListView list = (ListView) host.view("xlistview_gift");
        // Selecting the second-to-last position brings the footer on screen as the last child, so
        // the tap below lands on the load-more row.
        list.setSelection(list.getCount() - 2);
        host.idle();
        list.getChildAt(list.getChildCount() - 1).performClick();
        host.idle();
        List<String> names = new ArrayList<>();
        // Only positions between header and footer are read, so the result holds every gift loaded
        // so far, in list order.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((GiftEntity) list.getItemAtPosition(i)).getGift_name());
        }
        return names;
    }

    @Test
    public void aClaimedGiftShowsItsCodeOnceAndMovesToTheRecords() {
        tapTile(host, "游戏礼包");
        assertEquals(Arrays.asList("新手礼包", "每日礼包"), texts(rows("gift_name_tv")));
        View claim = rows("get_gift_tv").get(0);
        claim.performClick();
        // The second tap comes before the reply is handled and must yield the already-claimed
        // toast, not a second code dialog.
        claim.performClick();
        host.idle();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The dialog message begins with the GB code prefix, and the records screen must show that
        // same full message in gift_key_tv.
        assertTrue(message, message.startsWith("礼包码：GB"));
        assertEquals("您已领取过该礼包", ShadowToast.getTextOfLatestToast());

        host.click("iv_mch_right");
        assertTrue(host.top() instanceof GameGiftRecordActivity);
        assertEquals(Arrays.asList("新手礼包"), texts(rows("gift_name_tv")));
        assertEquals(message, text("gift_key_tv"));
    }

    @Test
    public void moreGiftsComeAPageAtATime() {
        List<String> names = new ArrayList<>(Arrays.asList("新手礼包", "每日礼包"));
        // Adds ten gifts, ids 3 to 12, for twelve in all; a single load-more tap must bring the
        // whole list.
        for (int i = 3; i <= 12; i++) {
            host.server.gifts.add(new GiftApi.Gift(String.valueOf(i), "礼包" + i, "体力x" + i, "在游戏设置-兑换码中输入礼包码", 10));
            names.add("礼包" + i);
        }
        // The player holds every gift but the first.
        for (int i = 2; i <= 12; i++) {
            // Codes are keyed by the user's id and the gift id joined by a slash; holding a code
            // marks the gift as claimed.
            host.server.giftCodes.put(host.server.byPhone("13800000031").id + "/" + i, "GB" + i);
        }
        tapTile(host, "游戏礼包");
        assertEquals(names, loadMoreGifts());
        // Back at the top, the gift still to be claimed shows what is left, in a recycled row.
        assertEquals("新手礼包", rows("gift_name_tv").get(0).getText().toString());
        assertEquals(View.VISIBLE, rows("gift_num_tv").get(0).getVisibility());

        host.click("iv_mch_right");
        // The records hold gifts 2 to 12, which are entries 1 to 11 of names.
        assertEquals(names.subList(1, 12), loadMoreGifts());
    }

    @Test
    public void pullingAGiftListDropsItsOldRowsUntilTheReply() {
        // Only gift 2 is claimed, so the gift list shows two rows and the records show one.
        host.server.giftCodes.put(host.server.byPhone("13800000031").id + "/2", "GB00000002");
        tapTile(host, "游戏礼包");
        pullToRefresh((ListView) host.view("xlistview_gift"));
        // Rows still shown before the reply are tapped.
        for (TextView name : rows("gift_name_tv")) {
            ((View) name.getParent()).performClick();
        }
        host.idle();
        // Still being on the list screen shows that none of the taps opened a detail.
        assertTrue(host.top() instanceof GameGiftListActivity);
        assertEquals(Arrays.asList("新手礼包", "每日礼包"), texts(rows("gift_name_tv")));

        host.click("iv_mch_right");
        pullToRefresh((ListView) host.view("xlistview_gift"));
        for (TextView name : rows("gift_name_tv")) {
            ((View) name.getParent()).performClick();
        }
        host.idle();
        assertTrue(host.top() instanceof GameGiftRecordActivity);
        assertEquals(Arrays.asList("每日礼包"), texts(rows("gift_name_tv")));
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
        // Start and end instants are formatted as days in the test's own time zone, so the
        // expected text follows whatever zone the test runs in.
        assertEquals("有效期：" + day.format(new Date(1767225600000L)) + " 至 " + day.format(new Date(1798761599000L)), text("gift_time_tv"));
    }

    @Test
    public void newsListShowsDatesAndARowOpensItsText() {
        tapTile(host, "新闻资讯");
        assertEquals(Arrays.asList("开服公告", "版本更新说明", "春节活动预告"), texts(rows("news_title_tv")));
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1767315600000L));
        assertEquals(date, rows("time_tv").get(1).getText().toString());

        ListView list = (ListView) host.view("xlistview_news");
        pullToRefresh(list);
        // Right after the pull, before the reply is handled, the list holds no news rows.
        assertEquals(0, rows("news_title_tv").size());
        host.idle();
        // Position 2 is the second news item, because the header takes position 0.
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
        // This user has claimed no gift, so the records screen shows its tip and hides the list.
        assertEquals(View.VISIBLE, host.view("txt_mch_redord_tip").getVisibility());
        assertEquals(View.GONE, host.view("xlistview_gift").getVisibility());
    }
}
