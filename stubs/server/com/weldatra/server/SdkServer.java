/*
 * Stand-in for the SDK's server (a game's server is not rebuilt). Plain Java on the JDK's HTTP
 * server, started in-process by the tests and by AppLauncher. The app reaches it through the proxy
 * setting (http.proxyHost/http.proxyPort), so the configured address http://sdk.example/sdk.php/
 * is never resolved.
 *
 * Wire format, as the app writes it: a request body is base64 of a JSON object of strings plus
 * md5_sign = md5(the values in key order, concatenated and trimmed, then the key); a reply is base64
 * of UTF-8 JSON. A wrong sign answers status and code 1002. Each endpoint computes its reply from
 * the request and the state kept here in memory; unknown paths answer 404.
 */
package com.weldatra.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {
    /** The sign key of the game's config (PRIVATE_KEY). */
    public static final String KEY = "YOUR_PRIVATE_KEY";

    /** An endpoint's reply; null makes the server answer a body that is not base64 JSON. */
    public interface Endpoint {
        JsonObject answer(Call call);
    }

    /** One request as the server decoded it. */
    public static class Call {
        public final String path;
        public final String query;
        public final Map<String, String> fields;

        Call(String path, String query, Map<String, String> fields) {
            this.path = path;
            this.query = query;
            this.fields = fields;
        }

        /** The field's value, "" when it was not sent. */
        public String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        @Override
        public String toString() {
            return path + (query == null ? "" : "?" + query) + " " + fields;
        }
    }

    /** A player account and what the server keeps of it. */
    public static class User {
        public final String id;
        public String account;
        public String password;
        public String token;
        public String phone = "";
        public String realName = "";
        public String idcard = "";
        public String wxOpenid = "";
        public String nickname = "";
        /** Platform coins (平台币) the user holds. */
        public int coins;

        User(String id, String account, String password) {
            this.id = id;
            this.account = account;
            this.password = password;
            this.token = md5(id + System.nanoTime()).substring(0, 16);
        }

        /** Age in years from the ID number's birth date (digits 7-14), -1 without one. */
        public int age() {
            if (idcard.length() != 18) {
                return -1;
            }
            java.time.LocalDate birth = java.time.LocalDate.parse(idcard.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            return java.time.Period.between(birth, java.time.LocalDate.now()).getYears();
        }
    }

    /** A pay order: the request that asked for it (user, cp order id as extend, goods, price, role), the way, the month, paid or not. */
    public static class Order {
        public final String way;
        public final Call call;
        public final java.time.YearMonth month = java.time.YearMonth.now();
        public boolean paid;

        Order(String way, Call call) {
            this.way = way;
            this.call = call;
        }
    }

    /** Accounts by user id, in the order they were made. */
    public final Map<String, User> users = new java.util.LinkedHashMap<>();

    /** The last SMS code sent to each phone, until it is used. */
    public final Map<String, String> smsCodes = new java.util.concurrent.ConcurrentHashMap<>();

    /** Pay orders by order number. */
    public final Map<String, Order> orders = new java.util.concurrent.ConcurrentHashMap<>();

    /** Gifts on offer (GiftApi), and the code each user claimed, by user id + "/" + gift id. */
    public final List<GiftApi.Gift> gifts = new CopyOnWriteArrayList<>();
    public final Map<String, String> giftCodes = new HashMap<>();

    // Settings that tests change.
    /** Anti-addiction rules (real name, minors' limits) on or off. */
    public boolean antiAddictionOn = false;
    /** A minor's play time left, in seconds. */
    public int minorSecondsLeft = 5400;
    /** The activation reply: 1 asks for a forced update. */
    public int updateForce = 0;
    public String updateVersionInfo = "";
    public String updateDownUrl = "";
    /** The after-login list ends with a second survey (id 2) that the user has joined. */
    public boolean joinedSurveyLast = false;

    private final HttpServer http;
    private final String key;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Every request that reached an endpoint, in order. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();

    public SdkServer(String key) throws IOException {
        this.key = key;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        GameApi.register(this);
        LoginApi.register(this);
        ServiceApi.register(this);
        PayApi.register(this);
        UserApi.register(this);
        GiftApi.register(this);
    }

    public synchronized User addUser(String account, String password) {
        User user = new User(String.valueOf(10001 + users.size()), account, password);
        users.put(user.id, user);
        return user;
    }

    /** What the billing service would report once the player paid a WeChat order. */
    public void markPaid(String orderNo) {
        orders.get(orderNo).paid = true;
    }

    /** What user paid in the current month, in whole yuan (a part of a yuan counts whole). */
    public int paidThisMonth(String userId) {
        double sum = 0;
        for (Order order : orders.values()) {
            if (order.paid && order.call.get("user_id").equals(userId) && order.month.equals(java.time.YearMonth.now())) {
                sum += Double.parseDouble(order.call.get("price"));
            }
        }
        return (int) Math.ceil(sum);
    }

    public synchronized User byPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User byAccount(String account) {
        for (User user : users.values()) {
            if (user.account.equals(account)) {
                return user;
            }
        }
        return null;
    }

    /** Answers requests on path (the part after sdk.php/, e.g. "user/send_sms"). */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Starts listening and points this JVM's http:// traffic at the server. */
    public SdkServer start() {
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        System.clearProperty("http.nonProxyHosts");
        log("listening on 127.0.0.1:" + http.getAddress().getPort());
        return this;
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The last request on path, or null. */
    public Call last(String path) {
        Call found = null;
        for (Call call : calls) {
            if (call.path.equals(path)) {
                found = call;
            }
        }
        return found;
    }

    public static void log(String line) {
        System.out.println("[server] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String fullPath = exchange.getRequestURI().getPath();
        int at = fullPath.indexOf("sdk.php/");
        String path = at < 0 ? fullPath : fullPath.substring(at + "sdk.php/".length());
        String body = read(exchange.getRequestBody());
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            log(exchange.getRequestMethod() + " " + fullPath + " -> 404");
            reply(exchange, 404, "not found");
            return;
        }
        Map<String, String> fields = decode(body);
        Call call = new Call(path, exchange.getRequestURI().getQuery(), fields == null ? new HashMap<>() : fields);
        log(exchange.getRequestMethod() + " " + call);
        JsonObject answer;
        if (fields == null || !sign(fields).equals(fields.get("md5_sign"))) {
            answer = error(1002, null);
        } else {
            calls.add(call);
            try {
                answer = endpoint.answer(call);
            } catch (RuntimeException e) {
                log("endpoint failed: " + e);
                reply(exchange, 500, "error");
                return;
            }
        }
        log("  -> " + answer);
        reply(exchange, 200, answer == null ? "<html>服务器错误</html>"
                : Base64.getEncoder().encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** The request's fields, or null when the body is not base64 of a JSON object. */
    private static Map<String, String> decode(String body) {
        try {
            JsonObject json = JsonParser.parseString(new String(Base64.getDecoder().decode(body.trim()), StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, String> fields = new TreeMap<>();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                fields.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            }
            return fields;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** md5 of the values other than md5_sign in key order, concatenated and trimmed, then the key. */
    String sign(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (!e.getKey().equals("md5_sign")) {
                sb.append(e.getValue());
            }
        }
        return md5(sb.toString().trim() + key);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A success reply (200); both status keys are set. */
    public static JsonObject ok() {
        JsonObject json = new JsonObject();
        json.addProperty("status", 200);
        json.addProperty("code", 200);
        return json;
    }

    /** An error reply; both status keys are set, since endpoints differ in which one they read. */
    public static JsonObject error(int status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("code", status);
        if (message != null) {
            json.addProperty("return_msg", message);
            json.addProperty("message", message);
        }
        return json;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.ISO_8859_1);
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
