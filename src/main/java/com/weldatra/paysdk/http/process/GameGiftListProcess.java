/*
 * Builds the gift-list request from the current user, game, channel categories, extension values,
 * account and is_uc flag. It adds the chosen type and page and sends the result through
 * GameGiftListRequest with the caller's Handler. setType and setPage must be called before post,
 * because the map is built only inside post.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.GameGiftListRequest;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Requests one page of the game gift list for the current user and channel.
 */
public class GameGiftListProcess {

    private static final String TAG = "GameGiftListProcess";

    /**
     * Defaults to 1 and is sent as its decimal string, so setType(2) sends type=2.
     */
    private int  type = 1;
    /**
     * Pages count from 1, as the gift screens do.
     */
    private int  page = 1;

    public GameGiftListProcess() {
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    private String getParamStr() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", PersonalCenterModel.getInstance().getUserId());
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        map.put("cat1", ChannelAndGameInfo.getInstance().getCat1());
        map.put("cat2", ChannelAndGameInfo.getInstance().getCat2());
        map.put("extend1", ChannelAndGameInfo.getInstance().getExtend1());
        map.put("extend2", ChannelAndGameInfo.getInstance().getExtend2());
        // The account is read through PersonalCenterModel's channelAndGame field, not through
        // ChannelAndGameInfo like the ids above; that field must be non-null when post runs.
        map.put("account", PersonalCenterModel.getInstance().channelAndGame.getAccount());
        map.put("is_uc", PersonalCenterModel.getInstance().getIs_uc());
        map.put("type", String.valueOf(type));
        map.put("page", String.valueOf(page));

        // The gift-list URL and the map go to RequestParamUtil, and its returned string becomes
        // the body.
        return RequestParamUtil.getRequestParamString(CTConstant.getInstance().getGameGiftList(), map);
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

        // With a null handler nothing is sent and only a log line is written.
        if (handler != null) {
            new GameGiftListRequest(handler).post(CTConstant.getInstance().getGameGiftList(), params);
        } else {
            CTLog.e(TAG, "fun#post handler is null or url is null");
        }
    }
}
