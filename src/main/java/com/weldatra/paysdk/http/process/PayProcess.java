package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.entity.PayInfo;
import com.weldatra.paysdk.http.request.StatusRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付: the pay screen's requests. Each sends the user, the game and the order (and the WeChat
 * order number when asking for its state) and answers okWhat or failWhat with the error message.
 */
public class PayProcess {
    private final PayInfo payInfo;
    private String orderNo = "";

    public PayProcess(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public PayProcess setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public void post(String url, Handler handler, int okWhat, int failWhat, StatusRequest.Reader reader) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", PersonalCenterModel.getInstance().getUserId());
        map.put("account", PersonalCenterModel.getInstance().getAccount());
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        map.put("game_name", ChannelAndGameInfo.getInstance().getGameName());
        map.put("promote_id", ChannelAndGameInfo.getInstance().getChannelId());
        map.put("good_name", payInfo.getGoodsName());
        map.put("price", payInfo.getGoodsPriceYuan());
        map.put("extend", payInfo.getCpOrderID());
        map.put("order_no", orderNo);
        StatusRequest.post(url, map, handler, okWhat, failWhat, reader);
    }
}
