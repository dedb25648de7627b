/*
 * Part of the stand-in SDK server (see SdkServer): the pay screen's ways to pay, platform-coin
 * balance and pay, and WeChat wap orders. Billing is not rebuilt: a WeChat order stays unpaid
 * unless a test calls markPaid.
 */
package com.weldatra.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PayApi {
    /** WeChat orders by order number: paid or not. */
    private static final Map<String, Boolean> wxOrders = new ConcurrentHashMap<>();
    private static final AtomicInteger orderCount = new AtomicInteger();

    /** What the billing service would report once the player paid. */
    public static void markPaid(String orderNo) {
        wxOrders.replace(orderNo, true);
    }

    static void register(SdkServer server) {
        server.on("user/get_pay_server", call -> {
            JsonArray ways = new JsonArray();
            ways.add("ptb");
            ways.add("wx");
            JsonObject reply = SdkServer.ok();
            reply.add("data", ways);
            return reply;
        });
        server.on("User/user_platform_coin", call -> {
            SdkServer.User user = server.users.get(call.get("user_id"));
            if (user == null) {
                return SdkServer.error(1004, "用户不存在或被禁用");
            }
            JsonObject reply = SdkServer.ok();
            reply.addProperty("balance", user.coins);
            return reply;
        });
        server.on("Pay/platform_coin_pay", call -> {
            SdkServer.User user = server.users.get(call.get("user_id"));
            if (user == null) {
                return SdkServer.error(1004, "用户不存在或被禁用");
            }
            // One platform coin is one yuan; a part of a yuan costs a whole coin.
            int cost = (int) Math.ceil(Double.parseDouble(call.get("price")));
            synchronized (server) {
                if (user.coins < cost) {
                    return SdkServer.error(1051, "平台币余额不足");
                }
                user.coins -= cost;
            }
            JsonObject reply = SdkServer.ok();
            reply.addProperty("order_no", "PT" + orderCount.incrementAndGet());
            reply.addProperty("balance", user.coins);
            return reply;
        });
        server.on("WapPay/weixin_pay", call -> {
            if (server.users.get(call.get("user_id")) == null) {
                return SdkServer.error(1004, "用户不存在或被禁用");
            }
            String orderNo = "WX" + orderCount.incrementAndGet();
            wxOrders.put(orderNo, false);
            JsonObject reply = SdkServer.ok();
            reply.addProperty("order_no", orderNo);
            reply.addProperty("pay_url", "https://pay.example/wap/weixin?order_no=" + orderNo + "&price=" + call.get("price"));
            return reply;
        });
        server.on("WapPay/get_orderno_restart", call -> {
            Boolean paid = wxOrders.get(call.get("order_no"));
            if (paid == null) {
                return SdkServer.error(1001, "订单不存在");
            }
            JsonObject reply = SdkServer.ok();
            reply.addProperty("pay_status", paid ? 1 : 0);
            return reply;
        });
    }
}
