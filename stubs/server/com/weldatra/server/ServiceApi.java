/*
 * Part of the stand-in SDK server (see SdkServer): the customer-service FAQ and feedback. The
 * feedback it accepts stays in the server's request log (SdkServer.calls).
 */
package com.weldatra.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class ServiceApi {
    /** Seeded questions: type id ("1" pay, "2" login, "3" account), title, HTML content. */
    static final String[][] FAQS = {
            {"1", "充值后没有到账怎么办？", "<p>充值一般在5分钟内到账。超过30分钟仍未到账，请通过<b>人工客服</b>提供订单号。</p>"},
            {"1", "支持哪些支付方式？", "<p>目前支持微信支付和平台币支付。</p>"},
            {"2", "收不到验证码怎么办？", "<p>请确认手机号无误，60秒后可重新获取。</p>"},
            {"3", "忘记密码怎么办？", "<p>在登录页点击“忘记密码”，用绑定的手机号找回。</p>"},
    };

    static void register(SdkServer server) {
        server.on("Faq/faq_list", call -> {
            int page = Integer.parseInt(call.get("page"));
            int size = Integer.parseInt(call.get("page_size"));
            JsonArray rows = new JsonArray();
            int total = 0;
            for (int i = 0; i < FAQS.length; i++) {
                if (FAQS[i][0].equals(call.get("type_id")) && total++ / size == page) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", String.valueOf(i + 1));
                    row.addProperty("title", FAQS[i][1]);
                    row.addProperty("content", FAQS[i][2]);
                    rows.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("total_num", String.valueOf(total));
            data.add("data", rows);
            JsonObject reply = SdkServer.ok();
            reply.add("data", data);
            return reply;
        });
        server.on("Feedback/feedback_api", call -> {
            if (server.users.get(call.get("user_id")) == null) {
                return SdkServer.error(1004, "用户不存在或被禁用");
            }
            if (call.get("info").trim().isEmpty()) {
                return SdkServer.error(1001, "问题描述不能为空");
            }
            return SdkServer.ok();
        });
    }
}
