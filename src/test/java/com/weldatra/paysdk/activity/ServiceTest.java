/*
 * Robolectric tests for the customer-service screens opened from the game page: the pay FAQ list
 * and detail, the feedback form and the human-service phone link. openService logs in, reports a
 * role through the page bridge and calls showCustomView, so each test starts on ServiceActivity.
 * The feedback test relies on that role, because its request must carry the server and role names.
 * Row lookup and pull-to-refresh helpers come from GiftNewsTest and UserCentreTest.
 */
package com.weldatra.paysdk.activity;

import static com.weldatra.paysdk.activity.GiftNewsTest.pullToRefresh;
import static com.weldatra.paysdk.activity.UserCentreTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldatra.server.SdkServer;
import com.zenvivel.hgame.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private AppHost host;

    /** Logs in, reports a role from the game page, then opens customer service from the page. */
    @Before
    public void openService() throws Exception {
        host = new AppHost();
        host.launch();
        host.loginByPhone("13800000001");
        host.pageCall("MC", "roleInfo", "cb", "{\"type\":0,\"serverid\":\"s1\",\"servername\":\"一区\",\"roleid\":\"r1\",\"rolename\":\"勇士\",\"rolelevel\":10}");
        host.pageCall("MC", "showCustomView", "cb", "{}");
        assertTrue(host.top() instanceof ServiceActivity);
    }

    @After
    public void stop() {
        host.close();
    }

    /**
     * Reads the current text of the TextView found by resource name.
     */
    private String text(String name) {
        return ((TextView) host.view(name)).getText().toString();
    }

    @Test
    public void payQuestionsListThenARowShowsItsContent() {
        host.click("pay_question_ll");
        assertEquals("充值问题", text("tv_mch_header_title"));
        // The first FAQ request asks for type 1 starting at page 0.
        assertEquals("1", host.server.last("Faq/faq_list").get("type_id"));
        assertEquals("0", host.server.last("Faq/faq_list").get("page"));
        ListView list = (ListView) host.view("xlistview_mch_record");
        pullToRefresh(list);
        // Clicks every row showing a name_tv at its own list position; the question list must
        // still be on top afterwards.
        for (View shown : views(list, "name_tv")) {
            list.performItemClick(shown, list.getPositionForView(shown), 0);
        }
        host.idle();
        assertTrue(host.top() instanceof QuestionListActivity);
        assertEquals(2 + 2, list.getCount());
        View row = list.getAdapter().getView(1, null, list);
        // List rows are numbered ("1、…"), while the detail title below shows the question without
        // its number.
        assertEquals("1、充值后没有到账怎么办？", ((TextView) row).getText().toString());

        list.performItemClick(row, 1, 1);
        host.idle();
        assertTrue(host.top() instanceof QuestionDetailActivity);
        assertEquals("充值后没有到账怎么办？", text("title_tv"));
        assertEquals("充值一般在5分钟内到账。超过30分钟仍未到账，请通过人工客服提供订单号。", text("content_tv").trim());
    }

    @Test
    public void feedbackNeedsADescriptionAndGoesWithTheRoleAndAPicture() {
        host.click("help_self_ll");
        Activity form = host.top();
        // A QQ number alone is not enough: with an empty description the form shows a toast and
        // stays open.
        host.type("qq_et", "12345");
        host.click("submit_btn");
        assertEquals("问题描述不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof FeedbackActivity);

        ((View) host.view("feedback_img_iv").getParent()).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        Uri picture = Uri.parse("content://media/external/images/1");
        // Registers the bytes 1, 2, 3 under the content URI so the form can read them when the
        // picker result arrives.
        shadowOf(form.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        host.type("info_et", "充值没有到账");
        host.click("submit_btn");
        SdkServer.Call sent = host.server.last("Feedback/feedback_api");
        assertEquals("充值没有到账", sent.get("info"));
        assertEquals("一区", sent.get("server_name"));
        assertEquals("勇士", sent.get("role_name"));
        // The picture is sent as NO_WRAP Base64 of the bytes read from the URI.
        assertEquals(Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP), sent.get("img"));
        // No phone field is sent with this form.
        assertFalse(sent.fields.containsKey("phone"));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // A successful submit closes the form and returns to ServiceActivity.
        assertTrue(host.top() instanceof ServiceActivity);
    }

    @Test
    public void humanServiceDialsTheNumberShown() {
        host.click("pople_service_ll");
        TextView phone = (TextView) host.view("phone_tv");
        assertEquals("客服电话：4001234567", phone.getText().toString());
        Spanned text = (Spanned) phone.getText();
        // Fires the first clickable span across the whole text, which must start a dial intent for
        // the shown number rather than a direct call.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(phone);
        Intent dial = shadowOf(host.top()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }
}
