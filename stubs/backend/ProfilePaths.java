// Stand-in for the account server's profile paths (/auth/user/info, /auth/user/avatar, /auth/user/password/reset,
// /auth/user/phone, /auth/email, /auth/user/email): a plain sign-in stand-in. Any access token stands for a signed-in
// user, made on first use; the profile stores what the app sends and gives it back. Codes sent to an address are kept
// in codes (an email code by /auth/email; a phone code by whatever path sends SMS), and the binds and the password
// reset check them.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProfilePaths {
    /** access token -> user (what GET /auth/user/info answers as data) */
    public static final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** phone or email -> the code last sent to it */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** user_center_id -> password set by a reset */
    public static final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** avatar URL -> uploaded picture */
    public static final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();

    static void register() {
        BackendServer.route("/auth/user/info", ex -> {
            JsonObject user = user(ex);
            if ("PUT".equals(ex.getRequestMethod())) {
                for (Map.Entry<String, String> e : BackendServer.query(ex).entrySet()) {
                    if (e.getValue().matches("-?\\d{1,18}")) {
                        user.addProperty(e.getKey(), Long.parseLong(e.getValue()));
                    } else {
                        user.addProperty(e.getKey(), e.getValue());
                    }
                }
            }
            JsonObject r = new JsonObject();
            r.add("data", user);
            BackendServer.reply(ex, 200, r.toString());
        });
        BackendServer.route("/auth/user/avatar", ProfilePaths::avatar);
        BackendServer.route("/auth/user/password/reset", ex -> {
            JsonObject user = user(ex);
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
        BackendServer.route("/auth/email", ex -> {
            String email = BackendServer.query(ex).get("email");
            codes.put(String.valueOf(email), String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
            BackendServer.reply(ex, 200, "{\"code\":0}");
        });
    }

    static JsonObject user(HttpExchange ex) {
        String token = String.valueOf(ex.getRequestHeaders().getFirst("access_token"));
        return users.computeIfAbsent(token, t -> {
            JsonObject u = new JsonObject();
            u.addProperty("user_center_id", "u" + ids.incrementAndGet());
            return u;
        });
    }

    private static void bind(HttpExchange ex, String field) throws IOException {
        JsonObject user = user(ex);
        Map<String, String> q = BackendServer.query(ex);
        if (checked(ex, q.get(field), q.get("code"))) {
            user.addProperty(field, q.get(field));
            BackendServer.reply(ex, 200, "{\"code\":0}");
        }
    }

    /** True when code is the one last sent to address; otherwise answers the error. */
    private static boolean checked(HttpExchange ex, String address, String code) throws IOException {
        if (address != null && code != null && code.equals(codes.get(address))) {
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
