// Stand-in for the tarot API's message and coupon paths (api.alpha.example /message/app/*, /coupon/app/list):
// the unread count and the list are computed from the messages a test seeded with message(...), marking read and
// removing the type "system" change them; coupons are listed by type from what coupon(...) seeded, ten a page.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessagePaths {
    public static final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    public static final List<JsonObject> coupons = new CopyOnWriteArrayList<>();

    static void register() {
        BackendServer.route("/message/app/unread", ex -> {
            int count = 0;
            for (JsonObject m : messages) if (m.get("is_read").getAsInt() == 0) count++;
            BackendServer.reply(ex, 200, "{\"code\":0,\"data\":{\"count\":" + count + "}}");
        });
        BackendServer.route("/message/app/list", ex -> {
            JsonArray list = new JsonArray();
            messages.forEach(list::add);
            BackendServer.reply(ex, 200, data("data", list));
        });
        BackendServer.route("/message/app/read", ex -> {
            String id = BackendServer.query(ex).get("id");
            for (JsonObject m : messages) if (m.get("id").getAsString().equals(id)) m.addProperty("is_read", 1);
            BackendServer.reply(ex, 200, "{\"code\":0}");
        });
        BackendServer.route("/message/app/remove", ex -> {
            if ("system".equals(BackendServer.query(ex).get("type"))) messages.clear(); // all seeded ones are system messages
            BackendServer.reply(ex, 200, "{\"code\":0}");
        });
        BackendServer.route("/coupon/app/list", ex -> {
            Map<String, String> q = BackendServer.query(ex);
            int page = Integer.parseInt(q.getOrDefault("page", "1"));
            JsonArray list = new JsonArray();
            int i = 0;
            for (JsonObject c : coupons) {
                if (c.get("type").getAsString().equals(q.get("type")) && i++ / 10 == page - 1) list.add(c);
            }
            BackendServer.reply(ex, 200, data("list", list));
        });
    }

    private static String data(String name, JsonArray list) {
        JsonObject data = new JsonObject();
        data.add(name, list);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("data", data);
        return o.toString();
    }

    /** Seeds an unread system message. */
    public static void message(String title, String desc, long updatedAt) {
        JsonObject m = new JsonObject();
        m.addProperty("id", messages.size() + 1);
        m.addProperty("title", title);
        m.addProperty("desc", desc);
        m.addProperty("updated_at", updatedAt);
        m.addProperty("is_read", 0);
        messages.add(m);
    }

    /** Seeds a coupon of a type (0 unused, 1 used, 2 expired). */
    public static void coupon(int type, String name, String value, long endTime) {
        JsonObject c = new JsonObject();
        c.addProperty("id", coupons.size() + 1);
        c.addProperty("type", type);
        c.addProperty("name", name);
        c.addProperty("value", value);
        c.addProperty("end_time", endTime);
        coupons.add(c);
    }
}
