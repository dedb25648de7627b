/*
 * Part of the stand-in SDK server (see SdkServer): gifts (pages of the list or of a user's claimed
 * ones, claiming a code once per user and gift) and news (pages of items, an item's text). A few of
 * each are made here; tests may add gifts and claims through SdkServer.gifts and giftCodes.
 */
package com.weldatra.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

public class GiftApi {
    /** A gift; times in seconds. */
    public static class Gift {
        final String id, name, content, usedMethod;
        int left;
        final long start = 1767225600L, end = 1798761599L;

        public Gift(String id, String name, String content, String usedMethod, int left) {
            this.id = id;
            this.name = name;
            this.content = content;
            this.usedMethod = usedMethod;
            this.left = left;
        }
    }

    static void register(SdkServer server) {
        SecureRandom random = new SecureRandom();
        List<Gift> gifts = server.gifts;
        gifts.add(new Gift("1", "新手礼包", "金币x1000，经验药水x5", "在游戏设置-兑换码中输入礼包码", 100));
        gifts.add(new Gift("2", "每日礼包", "体力x50", "在游戏设置-兑换码中输入礼包码", 500));
        // The code each user claimed, by user id + "/" + gift id.
        Map<String, String> codes = server.giftCodes;
        String[][] news = {
                {"1", "开服公告", "新服今日10点开启，欢迎各位勇士。", "1767229200"},
                {"2", "版本更新说明", "新增跨服战场，优化战斗体验。", "1767315600"},
                {"3", "春节活动预告", "春节期间登录即送限定时装。", "1767402000"}};

        server.on("GameGiftbag/get_list", call -> {
            // Pages of 10 from 1; a request without a page gets the first.
            int page = call.get("page").isEmpty() ? 1 : Integer.parseInt(call.get("page"));
            int listed = 0;
            JsonArray data = new JsonArray();
            synchronized (codes) {
                for (Gift gift : gifts) {
                    String code = codes.get(call.get("user_id") + "/" + gift.id);
                    if (call.get("type").equals("2") && code == null) {
                        continue;
                    }
                    if (listed++ / 10 + 1 != page) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("id", gift.id);
                    row.addProperty("name", gift.name);
                    row.addProperty("surplus_number", String.valueOf(gift.left));
                    row.addProperty("receive_num", code == null ? 1 : 0);
                    row.addProperty("giftbag_content", gift.content);
                    row.addProperty("receive_cdk", code == null ? "" : code);
                    row.addProperty("expire_start_time", gift.start);
                    row.addProperty("expire_end_time", gift.end);
                    row.addProperty("used_method", gift.usedMethod);
                    data.add(row);
                }
            }
            JsonObject reply = SdkServer.ok();
            reply.add("data", data);
            return reply;
        });
        server.on("GameGiftbag/receive", call -> {
            Gift gift = null;
            for (Gift g : gifts) {
                gift = g.id.equals(call.get("giftbag_id")) ? g : gift;
            }
            if (gift == null || server.users.get(call.get("user_id")) == null) {
                return SdkServer.error(1001, "礼包不存在");
            }
            synchronized (codes) {
                String key = call.get("user_id") + "/" + gift.id;
                if (codes.containsKey(key)) {
                    return SdkServer.error(1060, "您已领取过该礼包");
                }
                if (gift.left <= 0) {
                    return SdkServer.error(1061, "礼包已领完");
                }
                gift.left--;
                codes.put(key, String.format("GB%08X", random.nextInt()));
                JsonObject data = new JsonObject();
                data.addProperty("cdk", codes.get(key));
                JsonObject reply = SdkServer.ok();
                reply.add("data", data);
                return reply;
            }
        });
        server.on("game/news", call -> {
            int limit = Integer.parseInt(call.get("limit"));
            int from = (Integer.parseInt(call.get("page")) - 1) * limit;
            JsonArray rows = new JsonArray();
            for (int i = Math.max(from, 0); i < news.length && i < from + limit; i++) {
                JsonObject row = new JsonObject();
                row.addProperty("id", news[i][0]);
                row.addProperty("title", news[i][1]);
                row.addProperty("category_id", "0");
                row.addProperty("create_time", Long.parseLong(news[i][3]));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("data", rows);
            JsonObject reply = SdkServer.ok();
            reply.add("data", data);
            return reply;
        });
        server.on("game/new_row", call -> {
            for (String[] item : news) {
                if (("id=" + item[0]).equals(call.query)) {
                    JsonObject reply = SdkServer.ok();
                    reply.addProperty("data", item[2]);
                    return reply;
                }
            }
            return SdkServer.error(1001, "资讯不存在");
        });
    }
}
