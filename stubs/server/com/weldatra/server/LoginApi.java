/*
 * Part of the stand-in SDK server (see SdkServer): SMS codes, phone, account and WeChat login,
 * register, forgotten password, real-name certification and phone binding.
 */
package com.weldatra.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;

class LoginApi {
    /** The WeChat app id the server hands out for WeChat login. */
    static final String WX_APP_ID = "wx0a1b2c3d4e5f6071";
    private static final SecureRandom random = new SecureRandom();

    static void register(SdkServer server) {
        server.on("user/send_sms", call -> {
            String phone = call.get("phone");
            if (!phone.matches("^1[0-9]{10}$")) {
                return SdkServer.error(1001, "手机号格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            server.smsCodes.put(phone, code);
            SdkServer.log("SMS code for " + phone + ": " + code);
            JsonObject reply = SdkServer.ok();
            reply.addProperty("return_msg", "发送成功");
            return reply;
        });
        server.on("user/phone_login", call -> {
            JsonObject wrong = checkCode(server, call.get("account"), call.get("code"));
            if (wrong != null) {
                return wrong;
            }
            SdkServer.User user = server.byPhone(call.get("account"));
            if (user == null) {
                user = server.addUser(call.get("account"), SdkServer.md5(call.get("account") + random.nextLong()).substring(0, 8));
                user.phone = call.get("account");
            }
            return login(user);
        });
        server.on("User/user_login", call -> {
            SdkServer.User user = server.byAccount(call.get("account"));
            if (user == null) {
                return SdkServer.error(1007, "用户名不存在");
            }
            if (!user.password.equals(call.get("password"))) {
                return SdkServer.error(1005, "密码错误");
            }
            return login(user);
        });
        server.on("User/user_register", call -> {
            if (call.get("account").isEmpty() || call.get("password").isEmpty()) {
                return SdkServer.error(1001, "账号和密码不能为空");
            }
            if (server.byAccount(call.get("account")) != null) {
                return SdkServer.error(1017, "用户已存在");
            }
            return login(server.addUser(call.get("account"), call.get("password")));
        });
        server.on("User/forget_password", call -> {
            SdkServer.User user = server.byPhone(call.get("phone"));
            if (user == null) {
                return SdkServer.error(1039, "该手机号未绑定账号");
            }
            JsonObject wrong = checkCode(server, call.get("phone"), call.get("code"));
            if (wrong != null) {
                return wrong;
            }
            user.password = call.get("password");
            JsonObject reply = SdkServer.ok();
            reply.addProperty("return_msg", "密码修改成功");
            return reply;
        });
        server.on("user/idcard_change", call -> {
            SdkServer.User user = server.users.get(call.get("user_id"));
            if (user == null) {
                return SdkServer.error(1004, "用户不存在或被禁用");
            }
            if (call.get("real_name").isEmpty() || !validIdcard(call.get("idcard"))) {
                return SdkServer.error(1001, "姓名或身份证号码不正确");
            }
            user.realName = call.get("real_name");
            user.idcard = call.get("idcard");
            return SdkServer.ok();
        });
        server.on("user/yk_bind_mobile", call -> {
            SdkServer.User user = server.users.get(call.get("user_id"));
            if (user == null) {
                return SdkServer.error(1004, "用户不存在或被禁用");
            }
            JsonObject wrong = checkCode(server, call.get("phone"), call.get("code"));
            if (wrong != null) {
                return wrong;
            }
            user.phone = call.get("phone");
            if (!call.get("password").isEmpty()) {
                user.password = call.get("password");
            }
            JsonObject reply = SdkServer.ok();
            reply.addProperty("return_msg", "绑定成功");
            return reply;
        });
        server.on("user/oauth_param", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("wx_appid", WX_APP_ID);
            JsonObject reply = SdkServer.ok();
            reply.add("data", data);
            return reply;
        });
        server.on("user/oauth_login", call -> {
            String openid = "o" + SdkServer.md5("openid" + call.get("code")).substring(0, 20);
            for (SdkServer.User known : server.users.values()) {
                if (known.wxOpenid.equals(openid)) {
                    return SdkServer.error(1022, "微信授权码已使用");
                }
            }
            SdkServer.User user = server.addUser("wx_" + openid, "");
            user.wxOpenid = openid;
            JsonObject reply = login(user);
            reply.addProperty("openid", openid);
            reply.addProperty("unionid", "u" + SdkServer.md5("unionid" + call.get("code")).substring(0, 20));
            reply.addProperty("nickname", "微信玩家" + user.id);
            return reply;
        });
    }

    /** null when code is the one last sent to phone (it is then used up), else the error reply. */
    private static JsonObject checkCode(SdkServer server, String phone, String code) {
        String sent = server.smsCodes.get(phone);
        if (sent == null) {
            return SdkServer.error(1084, "请先获取验证码");
        }
        if (!sent.equals(code)) {
            return SdkServer.error(1022, "验证码错误");
        }
        server.smsCodes.remove(phone);
        return null;
    }

    /** An 18-digit ID number with a real birth date. */
    static boolean validIdcard(String idcard) {
        if (!idcard.matches("^[1-9]\\d{16}[0-9Xx]$")) {
            return false;
        }
        try {
            LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The reply to a login: the user's id, token and account state. */
    static JsonObject login(SdkServer.User user) {
        JsonObject reply = SdkServer.ok();
        reply.addProperty("return_msg", "登录成功");
        reply.addProperty("user_id", user.id);
        reply.addProperty("account", user.account);
        reply.addProperty("password", user.password);
        reply.addProperty("token", user.token);
        reply.addProperty("is_uc", "0");
        reply.addProperty("is_bind_phone", user.phone.isEmpty() ? "0" : "1");
        reply.addProperty("is_bind_idcard", user.idcard.isEmpty() ? "0" : "1");
        return reply;
    }
}
