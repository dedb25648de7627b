/*
 * Claims a gift bag for the current user in the current game. The caller sets the gift bag id with
 * setid and then calls post with a Handler. getParamStr adds the id as "giftbag_id" next to the
 * user, game, category and extend values read from the singletons. ReceiveGiftRequest then posts
 * the body to the receive-gift URL and reports through the handler.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.ReceiveGiftRequest;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class ReceiveGiftProcess {

    private static final String TAG = "ReceiveGiftProcess";

    /**
     * The gift bag id is null until setid is called, and it is read only when post builds the
     * body.
     */
    private String id;

    public ReceiveGiftProcess() {
    }

    public void setid(String id) {
        this.id = id;
    }

    /**
     * Singleton values are taken fresh on every call, so each post reflects the current login and
     * game settings.
     */
    private String getParamStr() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", PersonalCenterModel.getInstance()
                .getUserId());
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());

        map.put("cat1", ChannelAndGameInfo.getInstance().getCat1());
        map.put("cat2", ChannelAndGameInfo.getInstance().getCat2());
        map.put("extend1", ChannelAndGameInfo.getInstance().getExtend1());
        map.put("extend2", ChannelAndGameInfo.getInstance().getExtend2());
        map.put("is_uc", PersonalCenterModel.getInstance().getIs_uc());
        map.put("giftbag_id", id);
        return RequestParamUtil.getRequestParamString(CTConstant.getInstance().getReceiveGameGift(), map);
    }

    public void post(Handler handler) {
        RequestParams params = new RequestParams();
        try {
            StringEntity bodyEntity = new StringEntity(getParamStr());
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            CTLog.e(TAG, "fun#ptb_pay UnsupportedEncodingException:" + e);
            params = null;
        }

        // 提交
        if (handler != null)
            new ReceiveGiftRequest(handler).post(CTConstant.getInstance().getReceiveGameGift(), params);
        else {
            CTLog.e(TAG, "fun#post handler is null or url is null");
        }
    }
}
