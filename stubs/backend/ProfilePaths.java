// Stand-in for the account server's profile paths (/auth/user/avatar, /auth/user/password/reset, /auth/user/phone,
// /auth/user/email) on the users that AccountPaths signed in (its token map; it also answers /auth/user/info): the
// profile stores what the app sends. The binds and the password reset check the codes AccountPaths sent by SMS/email.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProfilePaths {
    /** user_center_id -> password set by a reset */
    public static final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** avatar URL -> uploaded picture */
    public static final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();

    static void register() {
        BackendServer.route("/auth/user/avatar", ProfilePaths::avatar);
        BackendServer.route("/auth/user/password/reset", ex -> {
            JsonObject user = user(ex);
            if (user == null) return;
            Map<String, String> q = BackendServer.query(ex);
            String pwd = q.get("password");
            if (pwd == null || !pwd.equals(q.get("password_confirmation"))) {
                fail(ex, "两次输入的密码不一致");
            } else if (checked(ex, user.has("phone") ? user.get("phone").getAsString() : null, q.get("code"))) {
                passwords.put(user.get("user_center_id").getAsString(), pwd);
                user.addProperty("password_status", 1);
                BackendServer.reply(ex, 200, "{\"code\":0}");
            }
        });
        BackendServer.route("/auth/user/phone", ex -> bind(ex, "phone"));
        BackendServer.route("/auth/user/email", ex -> bind(ex, "email"));
    }

    /** The signed-in user of the request's token; otherwise answers the error and gives null. */
    private static JsonObject user(HttpExchange ex) throws IOException {
        JsonObject user = AccountPaths.tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("access_token")));
        if (user == null) fail(ex, "请先登录");
        return user;
    }

    private static void bind(HttpExchange ex, String field) throws IOException {
        JsonObject user = user(ex);
        Map<String, String> q = BackendServer.query(ex);
        if (user != null && checked(ex, q.get(field), q.get("code"))) {
            user.addProperty(field, q.get(field));
            BackendServer.reply(ex, 200, "{\"code\":0}");
        }
    }

    /** True when code is the one last sent to address; otherwise answers the error. */
    private static boolean checked(HttpExchange ex, String address, String code) throws IOException {
        if (address != null && code != null && code.equals(AccountPaths.codes.get(address))) {
            return true;
        }
        fail(ex, "验证码错误");
        return false;
    }

    private static void fail(HttpExchange ex, String msg) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("code", 400);
        r.addProperty("msg", msg);
        BackendServer.reply(ex, 400, r.toString());
    }

    /** Keeps the "file" part of the multipart upload and makes it the user's avatar. */
    private static void avatar(HttpExchange ex) throws IOException {
        JsonObject user = user(ex);
        if (user == null) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] raw = ex.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        int at = body.indexOf("name=\"file\"");
        int start = at < 0 ? -1 : body.indexOf("\r\n\r\n", at) + 4;
        int end = start < 4 ? -1 : body.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
        if (end < 0) {
            fail(ex, "没有图片");
            return;
        }
        String url = "https://api.example/auth/user/avatar/" + ids.incrementAndGet() + ".jpg";
        avatars.put(url, Arrays.copyOfRange(raw, start, end));
        user.addProperty("avatar", url);
        JsonObject r = new JsonObject();
        r.addProperty("avatar", url);
        BackendServer.reply(ex, 200, r.toString());
    }
}
