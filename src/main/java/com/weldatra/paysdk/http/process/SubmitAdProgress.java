/*
 * Reports an ad event, made of an ad id plus an operation value, to the ad-info endpoint, with no
 * result callback. submitAdinfo joins the two values with a semicolon and submitAd splits them
 * again, so either entry point works. submitAd then adds game, channel, category and extend values
 * and posts through SubmitAdRequest.
 */
package com.weldatra.paysdk.http.process;

import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.SubmitAdRequest;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 广告信息
 */
public class SubmitAdProgress {
    private static final String TAG = "SubmitAdProgress";

    /**
     * Game id and channel id are read once, when the instance is created, so this instance does
     * not see later changes in ChannelAndGameInfo. The cat and extend values below are read on
     * every call.
     */
    private String game_id = ChannelAndGameInfo.getInstance().getGameId();
    private String promote_id = ChannelAndGameInfo.getInstance().getChannelId();

    public void submitAdinfo(String adId, String adOperational) {
        // For adId "12" and adOperational "click", info is "12;click", which submitAd splits back
        // into "12" and "click". A semicolon inside adId would shift that split.
        String info = adId + ";" + adOperational;
        submitAd(info);
    }

    public void submitAd(final String info) {
        // info needs text after its first semicolon. "12" or "12;" splits into a single element,
        // because trailing empty strings are dropped, so reading index 1 throws
        // ArrayIndexOutOfBoundsException.
        String adId = info.split(";")[0];
        String adOperational = info.split(";")[1];
        Map<String, String> map = new HashMap<>();
        map.put("game_id", game_id);
        map.put("ad_id", adId);
        map.put("ad_operational", adOperational);
        map.put("promote_id", promote_id);
        map.put("cat1", ChannelAndGameInfo.getInstance().getCat1());
        map.put("cat2", ChannelAndGameInfo.getInstance().getCat2());
        map.put("extend1", ChannelAndGameInfo.getInstance().getExtend1());
        map.put("extend2", ChannelAndGameInfo.getInstance().getExtend2());

        String param = RequestParamUtil.getRequestParamString(
                CTConstant.getInstance().getSubmitAdInfo(), map);
        // An empty or null body string ends the call before any request object is made.
        if (TextUtils.isEmpty(param)) {
            CTLog.e(TAG, "fun#post param is null");
            return;
        }

        RequestParams params = new RequestParams();
        try {
            StringEntity bodyEntity = new StringEntity(param);
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            params = null;
            CTLog.e(TAG, "fun#post UnsupportedEncodingException:" + e);
        }

        // 提交
        if (params != null)
            new SubmitAdRequest().post(CTConstant.getInstance()
                    .getSubmitAdInfo(), params);
        else
            CTLog.e(TAG, "fun#post RequestParams is null");
    }
}
