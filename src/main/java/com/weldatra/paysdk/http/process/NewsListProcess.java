/*
 * Requests one page of the news list for the current game and channel categories, filtered by
 * category_id, and posts it through NewsListRequest with the caller's Handler. Page and category
 * must be set before post, since the map is built only there.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.NewsListRequest;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class NewsListProcess {

    private static final String TAG = "NewsListProcess";


    /**
     * page defaults to 1 and category_id to "0". Both are sent as strings, so setPage(3) sends
     * page=3.
     */
    private int    page = 1;
    private String category_id = "0";
    public NewsListProcess() {
    }
    public void setPage(int page) {
        this.page = page;
    }
    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
    private String getParamStr() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        map.put("cat1", ChannelAndGameInfo.getInstance().getCat1());
        map.put("cat2", ChannelAndGameInfo.getInstance().getCat2());
        map.put("extend1", ChannelAndGameInfo.getInstance().getExtend1());
        map.put("extend2", ChannelAndGameInfo.getInstance().getExtend2());
        map.put("category_id", category_id);
        // The page size is fixed at 10 and has no setter, so every request sends limit=10 beside
        // the chosen page.
        map.put("limit", "10");
        map.put("page", String.valueOf(page));

        // The list URL and the map go to RequestParamUtil, and its returned string becomes the
        // POST body.
        return RequestParamUtil.getRequestParamString(CTConstant.getInstance().getNewsList(), map);
    }

    public void post(Handler handler) {
        RequestParams params = new RequestParams();

        try {
            StringEntity entry = new StringEntity(getParamStr());
            params.setBodyEntity(entry);

        } catch (UnsupportedEncodingException e) {
            CTLog.e(TAG, "fun#ptb_pay UnsupportedEncodingException:" + e);
            params = null;
        }

        // With a null handler nothing is sent; only a log line is written.
        if (handler != null) {
            new NewsListRequest(handler).post(CTConstant.getInstance().getNewsList(), params);
        } else {
            CTLog.e(TAG, "fun#post handler is null or url is null");
        }
    }
}
