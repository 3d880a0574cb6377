// Stand-in for the account server (the PayApi host's /auth/* paths; the profile's own in ProfilePaths) and the position lookup (/v3/position.json):
// a plain sign-in service. Accounts are made from what the requests carry (the phone, the email, the third-party
// id and name); it keeps no password rules: a known account signs in, an unknown one is refused.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountPaths {
    /** account (phone, email, "third:<open id>", "sy:<carrier token>") -> user */
    public static final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** access token (and "refresh:<refresh token>") -> user, read and updated by ProfilePaths too */
    public static final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    /** phone or email -> the code last sent to it */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** support tickets posted to /auth/work */
    public static final List<Map<String, String>> tickets = new CopyOnWriteArrayList<>();
    /** third-party ids whose sign-in the server sends to a support ticket (304025) */
    public static final List<String> blocked = new CopyOnWriteArrayList<>();
    /** the region the position lookup reports */
    public static volatile String region = "CN";

    static void register() {
        BackendServer.route("/v3/position.json", ex -> BackendServer.reply(ex, 200, "{\"country_id\":\"" + region + "\"}"));
        BackendServer.route("/auth/sms", ex -> sendCode(ex, "phone"));
        BackendServer.route("/auth/email", ex -> sendCode(ex, "email"));
        BackendServer.route("/auth/uuid", ex -> ok(ex, "{\"uuid\":\"" + UUID.randomUUID() + "\"}"));
        BackendServer.route("/auth/verify/code", ex -> ok(ex, "{\"image\":\"data:image/gif;base64,R0lGODlhAQABAAAAACw=\"}"));
        BackendServer.route("/auth/user/quick", ex -> {
            Map<String, String> q = BackendServer.query(ex);
            signIn(ex, user(q.get("phone"), q.get("phone"), q.get("phone")));
        });
        BackendServer.route("/auth/user/password", ex -> signIn(ex, users.get(String.valueOf(BackendServer.query(ex).get("account")))));
        BackendServer.route("/auth/user/password/forget", ex -> {
            Map<String, String> q = BackendServer.query(ex);
            if (!users.containsKey(String.valueOf(q.get("account")))) fail(ex, 304001, "账号不存在");
            else if (!String.valueOf(q.get("code")).equals(codes.get(String.valueOf(q.get("account"))))) fail(ex, 304003, "验证码错误");
            else ok(ex, "\"\"");
        });
        BackendServer.route("/auth/user/account/state", ex -> {
            if (users.containsKey(String.valueOf(BackendServer.query(ex).get("account")))) ok(ex, "\"\"");
            else fail(ex, 304001, "账号不存在");
        });
        BackendServer.route("/auth/user/third", ex -> {
            Map<String, String> q = BackendServer.query(ex);
            String key = "third:" + q.get("open_id");
            if (blocked.contains(q.get("open_id"))) {
                fail(ex, 304025, "账号异常，请提交工单");
            } else if (q.get("phone") != null) {
                JsonObject u = user(q.get("phone"), q.get("phone"), q.get("nickname"));
                users.put(key, u);
                signIn(ex, u);
            } else if (!users.containsKey(key)) {
                fail(ex, 304026, "请先绑定手机号");
            } else if ("GET".equals(ex.getRequestMethod())) {
                ok(ex, "\"\"");
            } else {
                signIn(ex, users.get(key));
            }
        });
        BackendServer.route("/auth/user/one/sy", ex -> {
            String token = BackendServer.query(ex).get("accessToken");
            signIn(ex, token == null || token.isEmpty() ? null : user("sy:" + token, "", ""));
        });
        BackendServer.route("/auth/user/info", ex -> {
            JsonObject u = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("access_token")));
            if (u == null) {
                fail(ex, 401, "请先登录");
                return;
            }
            if ("PUT".equals(ex.getRequestMethod())) {
                for (Map.Entry<String, String> e : BackendServer.query(ex).entrySet()) {
                    if (e.getValue().matches("-?\\d{1,18}")) u.addProperty(e.getKey(), Long.parseLong(e.getValue()));
                    else u.addProperty(e.getKey(), e.getValue());
                }
            }
            ok(ex, u.toString());
        });
        BackendServer.route("/auth/token", ex -> {
            JsonObject u = tokens.get("refresh:" + BackendServer.query(ex).get("refresh_token"));
            signIn(ex, u);
        });
        BackendServer.route("/auth/work", ex -> {
            tickets.add(BackendServer.query(ex));
            ok(ex, "\"\"");
        });
    }

    private static void sendCode(HttpExchange ex, String field) throws IOException {
        String to = BackendServer.query(ex).get(field);
        codes.put(String.valueOf(to), String.valueOf(100000 + Math.abs(UUID.randomUUID().hashCode() % 900000)));
        ok(ex, "\"\"");
    }

    /** The user of that account, made on first use from the phone and name sent. */
    private static JsonObject user(String account, String phone, String name) {
        return users.computeIfAbsent(account, a -> {
            JsonObject u = new JsonObject();
            String id = String.valueOf(users.size() + 1);
            u.addProperty("id", id);
            u.addProperty("user_center_id", id);
            u.addProperty("phone", phone);
            u.addProperty("nickname", name);
            u.addProperty("account", a);
            return u;
        });
    }

    private static void signIn(HttpExchange ex, JsonObject user) throws IOException {
        if (user == null) {
            fail(ex, 304002, "账号或密码错误");
            return;
        }
        JsonObject t = new JsonObject();
        t.addProperty("access_token", UUID.randomUUID().toString());
        t.addProperty("refresh_token", UUID.randomUUID().toString());
        t.addProperty("expire_in", 7200);
        tokens.put(t.get("access_token").getAsString(), user);
        tokens.put("refresh:" + t.get("refresh_token").getAsString(), user);
        ok(ex, t.toString());
    }

    private static void ok(HttpExchange ex, String data) throws IOException {
        BackendServer.reply(ex, 200, "{\"code\":0,\"data\":" + data + "}");
    }

    private static void fail(HttpExchange ex, int code, String msg) throws IOException {
        BackendServer.reply(ex, 400, "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}");
    }
}
