/*
 * Part of the stand-in SDK server (see SdkServer): the user centre's user info, and its changes of
 * nickname and password.
 */
package com.weldatra.server;

import com.google.gson.JsonObject;

class UserApi {
    static void register(SdkServer server) {
        server.on("User/user_info", call -> {
            SdkServer.User user = server.users.get(call.get("user_id"));
            if (user == null) {
                return SdkServer.error(1004, "用户不存在或被禁用");
            }
            JsonObject data = new JsonObject();
            data.addProperty("nickname", user.nickname);
            data.addProperty("phone", user.phone);
            // 0 not certified, 1 a minor, 2 an adult.
            data.addProperty("age_status", user.age() < 0 ? "0" : user.age() < 18 ? "1" : "2");
            data.addProperty("idcard", user.idcard);
            data.addProperty("real_name", user.realName);
            data.addProperty("token", user.token);
            // 0 until a phone is bound: the password cannot be changed before.
            data.addProperty("register_type", user.phone.isEmpty() ? 0 : 1);
            data.addProperty("is_show_gift", 1);
            data.addProperty("is_show_news", 1);
            data.addProperty("is_show_service", 1);
            JsonObject reply = SdkServer.ok();
            reply.add("data", data);
            return reply;
        });
        server.on("User/user_update_data", call -> {
            SdkServer.User user = server.users.get(call.get("user_id"));
            if (user == null) {
                return SdkServer.error(1004, "用户不存在或被禁用");
            }
            if (call.get("code").equals("nickname") && !call.get("nickname").isEmpty()) {
                user.nickname = call.get("nickname");
            } else if (call.get("code").equals("pwd") && !call.get("repwd").isEmpty()) {
                if (!user.password.equals(call.get("pwd"))) {
                    return SdkServer.error(1005, "原密码错误");
                }
                user.password = call.get("repwd");
            } else {
                return SdkServer.error(1001, "参数错误");
            }
            return SdkServer.ok();
        });
    }
}
