/*
 * Fetches one page of question-list entries for the current user and game. Callers set index and
 * type_id, then call post with a Handler. getParamStr merges those fields with values read from
 * ChannelAndGameInfo and PersonalCenterModel, and QuestionListRequest posts the result and reports
 * back through the handler. The setters must be called before post, because the fields are only
 * read then.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.QuestionListRequest;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class QuestionListProcess {

    private static final String TAG = "QuestionListProcess";

    /**
     * Sent as "page"; it stays 0 when setIndex is never called.
     */
    private int index;
    /**
     * Sent as "type_id"; it stays null until setType_id is called, and HashMap stores that null as
     * is.
     */
    private String type_id;

    public QuestionListProcess() {
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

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
        map.put("page", String.valueOf(index));
        // The page size is fixed, so with index 3 the request asks for page "3" of 10 entries.
        map.put("page_size", "10");
        map.put("type_id", type_id);
        return RequestParamUtil.getRequestParamString(CTConstant.getInstance().getQuestionList(), map);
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
            new QuestionListRequest(handler).post(CTConstant.getInstance().getQuestionList(), params);
        else {
            CTLog.e(TAG, "fun#post handler is null or url is null");
        }
    }
}
