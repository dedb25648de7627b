/*
 * Part of the stand-in SDK server (see SdkServer): the pay screen's ways to pay, platform-coin
 * balance and pay, and WeChat wap orders, each kept in the server's orders. Billing is not
 * rebuilt: a WeChat order stays unpaid unless a test calls the server's markPaid.
 */
package com.weldatra.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

class PayApi {
    private static final AtomicInteger orderCount = new AtomicInteger();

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
            String orderNo = "PT" + orderCount.incrementAndGet();
            SdkServer.Order order = new SdkServer.Order("ptb", call);
            order.paid = true;
            server.orders.put(orderNo, order);
            JsonObject reply = SdkServer.ok();
            reply.addProperty("order_no", orderNo);
            reply.addProperty("balance", user.coins);
            return reply;
        });
        server.on("WapPay/weixin_pay", call -> {
            if (server.users.get(call.get("user_id")) == null) {
                return SdkServer.error(1004, "用户不存在或被禁用");
            }
            String orderNo = "WX" + orderCount.incrementAndGet();
            server.orders.put(orderNo, new SdkServer.Order("wx", call));
            JsonObject reply = SdkServer.ok();
            reply.addProperty("order_no", orderNo);
            reply.addProperty("pay_url", "https://pay.example/wap/weixin?order_no=" + orderNo + "&price=" + call.get("price"));
            return reply;
        });
        server.on("WapPay/get_orderno_restart", call -> {
            SdkServer.Order order = server.orders.get(call.get("order_no"));
            if (order == null) {
                return SdkServer.error(1001, "订单不存在");
            }
            JsonObject reply = SdkServer.ok();
            reply.addProperty("pay_status", order.paid ? 1 : 0);
            return reply;
        });
    }
}
