package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.entity.PayInfo;
import com.weldatra.paysdk.entity.RoleInfo;
import com.weldatra.paysdk.http.request.StatusRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付: the pay screen's requests. Each sends the user, the game, the order, the role the game
 * paid with (when it has reported one) and the WeChat order number when asking for its state, and
 * answers okWhat or failWhat with the error message.
 */
public class PayProcess {
    private final PayInfo payInfo;
    /**
     * Empty unless set, so requests made without it send order_no as "".
     */
    private String orderNo = "";

    public PayProcess(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * Returns this so the order number can be set in the same expression as post.
     */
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
        map.put("good_id", payInfo.getGoodsID());
        map.put("good_desc", payInfo.getGoodsDesc());
        map.put("good_count", String.valueOf(payInfo.getCount()));
        // Two decimals with a dot, for example 6.0 is sent as "6.00".
        map.put("price", payInfo.getGoodsPriceYuan());
        // The game's own order id travels as extend.
        map.put("extend", payInfo.getCpOrderID());
        map.put("extras_params", payInfo.getExtrasParams());
        // Read at each post, so the role reported most recently before paying is sent.
        RoleInfo roleInfo = MCApiFactory.getMCApi().getRoleInfo();
        // With no role reported, the four role keys are left out, not sent empty.
        if (roleInfo != null) {
            map.put("server_id", roleInfo.getServerID());
            map.put("server_name", roleInfo.getServerName());
            map.put("role_id", roleInfo.getGameRoleID());
            map.put("role_name", roleInfo.getGameRoleName());
        }
        map.put("order_no", orderNo);
        StatusRequest.post(url, map, handler, okWhat, failWhat, reader);
    }
}
