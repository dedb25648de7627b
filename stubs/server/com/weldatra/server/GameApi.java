/*
 * Part of the stand-in SDK server (see SdkServer): activation, role and online reports, ad
 * reports, the anti-addiction rules, the after-login list and shares.
 */
package com.weldatra.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class GameApi {
    static void register(SdkServer server) {
        server.on("user/user_activation", call -> {
            JsonObject reply = SdkServer.ok();
            reply.addProperty("force", server.updateForce);
            reply.addProperty("game_version_info", server.updateVersionInfo);
            reply.addProperty("down_url", server.updateDownUrl);
            reply.addProperty("share_url", "http://sdk.example/share?game_id=" + call.get("game_id"));
            reply.add("picture_path", new JsonArray());
            return reply;
        });
        server.on("game/game_server_info", call -> {
            if (server.users.get(call.get("user_id")) == null) {
                return SdkServer.error(1004, "用户不存在或被禁用");
            }
            if (call.get("server_id").isEmpty() || call.get("role_id").isEmpty()) {
                return SdkServer.error(1001, "角色信息不能为空");
            }
            JsonObject reply = SdkServer.ok();
            reply.addProperty("message", "角色信息已保存");
            return reply;
        });
        server.on("user/login_after_do", call -> {
            if (server.users.get(call.get("user_id")) == null) {
                return SdkServer.error(1004, "用户不存在或被禁用");
            }
            JsonObject survey = new JsonObject();
            survey.addProperty("limesurvey_id", "1");
            survey.addProperty("bind", "0");
            survey.addProperty("url", "http://sdk.example/survey/1?user_id=" + call.get("user_id"));
            JsonArray list = new JsonArray();
            list.add(survey);
            if (server.joinedSurveyLast) {
                JsonObject joined = new JsonObject();
                joined.addProperty("limesurvey_id", "2");
                joined.addProperty("bind", "1");
                joined.addProperty("url", "http://sdk.example/survey/2?user_id=" + call.get("user_id"));
                list.add(joined);
            }
            JsonObject data = new JsonObject();
            data.add("limesurvey", list);
            JsonObject reply = SdkServer.ok();
            reply.add("data", data);
            return reply;
        });
        List<SdkServer.Call> shares = new CopyOnWriteArrayList<>();
        server.on("game/game_share", call -> {
            if (server.users.get(call.get("user_id")) == null) {
                return SdkServer.error(1004, "用户不存在或被禁用");
            }
            shares.add(call);
            JsonObject data = new JsonObject();
            data.addProperty("share_id", shares.size());
            JsonObject reply = SdkServer.ok();
            reply.add("data", data);
            return reply;
        });
        server.on("Game/online", call -> SdkServer.ok());
        server.on("user/ad_info", call -> SdkServer.ok());
        server.on("Game/anti_wallow", call -> {
            SdkServer.User user = server.users.get(call.get("user_id"));
            if (user == null) {
                return SdkServer.error(1004, "用户不存在或被禁用");
            }
            int open = server.antiAddictionOn ? 1 : 0;
            int age = user.age();
            JsonObject login = new JsonObject();
            login.addProperty("is_open", open);
            login.addProperty("is_real", user.realName.isEmpty() ? 0 : 1);
            login.addProperty("age", age);
            login.addProperty("online_time", 0);
            login.addProperty("surplus_time", age >= 18 ? 0 : server.minorSecondsLeft);
            login.addProperty("register_type", 0);
            login.addProperty("mes_type", 0);
            login.addProperty("is_bind_phone", user.phone.isEmpty() ? 0 : 1);
            int monthMax = age < 8 ? 0 : age < 16 ? 200 : 400;
            int paid = server.paidThisMonth(user.id);
            JsonObject pay = new JsonObject();
            pay.addProperty("is_open", open);
            pay.addProperty("pay_amount", paid);
            pay.addProperty("surplus_pay_amount", Math.max(0, monthMax - paid));
            pay.addProperty("one_max_pay_amount", age < 16 ? 50 : 100);
            pay.addProperty("max_pay_amount", monthMax);
            JsonObject message = new JsonObject();
            message.addProperty("down", "您今日的游戏时间已用完，请下线休息");
            message.addProperty("over", "您本月的充值已达上限");
            message.addProperty("time", "未成年人每日游戏时间不得超过1.5小时");
            message.addProperty("yibai", "16至18周岁的用户单笔充值不得超过100元");
            message.addProperty("sibai", "16至18周岁的用户每月充值不得超过400元");
            message.addProperty("end", "未满8周岁的用户不能充值");
            message.addProperty("wushi", "8至16周岁的用户单笔充值不得超过50元");
            message.addProperty("liangbai", "8至16周岁的用户每月充值不得超过200元");
            JsonObject data = new JsonObject();
            data.add("login", login);
            data.add("pay", pay);
            data.add("message", message);
            JsonObject reply = SdkServer.ok();
            reply.add("data", data);
            return reply;
        });
    }
}
