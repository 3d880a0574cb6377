// Stand-in for the tarot server's paths: the question feed (paged), the knowledge (constellation) articles, the
// new-user coupon and its claim, /tarot/draw (three distinct cards of the 78-card deck it holds, each served as a
// plain PNG), /tarot/price tiers, /sc/batch_order (stored here and in PayPaths' orders, unpaid unless a test calls
// PayPaths.markPaid) and /login/union (a tarot token for a signed-in user's token).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class TarotPaths {
    private static final String[] SUITS = {"权杖", "圣杯", "宝剑", "星币"};
    private static final String[] MAJOR = {"愚者", "魔术师", "女祭司", "皇后", "皇帝", "教皇", "恋人", "战车", "力量", "隐者",
            "命运之轮", "正义", "倒吊人", "死神", "节制", "恶魔", "高塔", "星星", "月亮", "太阳", "审判", "世界"};
    /** newest first */
    public static final List<JsonObject> questions = new CopyOnWriteArrayList<>();
    public static final List<JsonObject> articles = new CopyOnWriteArrayList<>();
    /** tarot token -> the signed-in user's token */
    public static final Map<String, String> users = new ConcurrentHashMap<>();
    /** user token -> coupons claimed */
    public static final Map<String, Integer> claimed = new ConcurrentHashMap<>();
    public static final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /** teacher_num -> price */
    public static final Map<Integer, Double> prices = new ConcurrentHashMap<>(Map.of(1, 9.9, 3, 19.9, 5, 29.9));
    /** the new-user coupon on offer (null: none) and how many a user may claim */
    public static volatile JsonObject coupon;
    /** while set, the question feed answers 503 with this message */
    public static volatile String feedDown;
    private static final Random random = new Random();

    static void register() {
        BackendServer.route("/tarot/questions", ex -> {
            if (feedDown != null) {
                BackendServer.reply(ex, 503, "{\"code\":503,\"msg\":\"" + feedDown + "\"}");
                return;
            }
            Map<String, String> q = BackendServer.query(ex);
            int size = Integer.parseInt(q.getOrDefault("page_size", "10"));
            int from = Math.min(questions.size(), (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * size);
            JsonObject data = new JsonObject();
            data.add("list", new Gson().toJsonTree(questions.subList(from, Math.min(questions.size(), from + size))));
            reply(ex, data);
        });
        BackendServer.route("/tarot/constellations", ex -> {
            int limit = Integer.parseInt(BackendServer.query(ex).getOrDefault("limit", "1000"));
            reply(ex, new Gson().toJsonTree(articles.subList(0, Math.min(limit, articles.size()))));
        });
        BackendServer.route("/tarot/knowledge", ex -> {
            String id = BackendServer.query(ex).get("id");
            JsonArray list = new JsonArray();
            for (JsonObject a : articles) if (a.get("id").getAsString().equals(id)) list.add(a);
            reply(ex, list);
        });
        BackendServer.route("/coupon/app/new_user", ex -> {
            String user = users.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
            if (user == null || coupon == null) {
                reply(ex, null);
                return;
            }
            JsonObject c = coupon.deepCopy();
            c.addProperty("user_receive", claimed.getOrDefault(user, 0));
            reply(ex, c);
        });
        BackendServer.route("/coupon/app/recevice_coupons", ex -> {
            Map<String, String> q = BackendServer.query(ex);
            String user = q.get("uc_token");
            boolean ok = coupon != null && user != null && coupon.get("id").getAsString().equals(q.get("coupon_id"))
                    && claimed.getOrDefault(user, 0) < coupon.get("receive_num").getAsInt();
            if (ok) claimed.merge(user, 1, Integer::sum);
            BackendServer.reply(ex, 200, "{\"code\":" + (ok ? 1 : 0) + ",\"msg\":\"" + (ok ? "领取成功" : "不可领取") + "\"}");
        });
        BackendServer.route("/tarot/draw", ex -> {
            List<Integer> deck = new ArrayList<>();
            for (int i = 0; i < 78; i++) deck.add(i);
            Collections.shuffle(deck, random);
            JsonArray cards = new JsonArray();
            for (int id : deck.subList(0, 3)) {
                JsonObject card = new JsonObject();
                card.addProperty("id", id);
                card.addProperty("name", name(id));
                card.addProperty("face", random.nextInt(2));
                card.addProperty("image", "http://" + ex.getRequestHeaders().getFirst("Host") + "/tarot/card/" + id + ".png");
                cards.add(card);
            }
            BackendServer.reply(ex, 200, "{\"code\":1,\"data\":" + cards + "}");
        });
        BackendServer.route("/tarot/card/", ex -> {
            // a gold card face with a dark frame, one shade per card
            BufferedImage img = new BufferedImage(45, 70, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x2E1F4D));
            g.fillRect(0, 0, 45, 70);
            g.setColor(new Color(0xF5C44F - ex.getRequestURI().getPath().length()));
            g.fillRect(4, 4, 37, 62);
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bytes);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, bytes.size());
            try (OutputStream out = ex.getResponseBody()) {
                bytes.writeTo(out);
            }
        });
        BackendServer.route("/tarot/price", ex -> {
            String user = users.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
            if (user == null) {
                BackendServer.reply(ex, 401, "{\"code\":401,\"msg\":\"请先登录\"}");
                return;
            }
            JsonArray tiers = new JsonArray();
            for (int n : new int[]{1, 3, 5}) {
                JsonObject t = new JsonObject();
                t.addProperty("teacher_num", n);
                t.addProperty("price", prices.get(n));
                t.addProperty("discount", discount(user));
                tiers.add(t);
            }
            reply(ex, tiers);
        });
        BackendServer.route("/sc/batch_order", ex -> {
            String user = users.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
            Map<String, String> q = BackendServer.query(ex);
            Double price = prices.get(Integer.parseInt(q.getOrDefault("teacher_num", "0")));
            if (user == null || price == null || q.getOrDefault("ask", "").isEmpty()) {
                BackendServer.reply(ex, 400, "{\"code\":400,\"msg\":\"下单失败\"}");
                return;
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", "tarot" + (orders.size() + 1));
            order.addProperty("subject", q.get("ask"));
            order.addProperty("currency", "CNY");
            order.addProperty("original_amount", price);
            order.addProperty("amount", Math.max(0, price - discount(user)));
            order.addProperty("status", "unpaid");
            order.addProperty("tarot_ids", q.get("tarot_ids"));
            order.addProperty("teacher_num", q.get("teacher_num"));
            JsonObject module = new JsonObject();
            module.addProperty("title", q.get("channel"));
            order.add("module", module);
            orders.put(order.get("id").getAsString(), order);
            PayPaths.orders.put(order.get("id").getAsString(), order);
            JsonObject data = new JsonObject();
            data.addProperty("order_id", order.get("id").getAsString());
            data.addProperty("app_id", q.get("channel"));
            reply(ex, data);
        });
        BackendServer.route("/login/union", ex -> {
            String user = BackendServer.query(ex).get("token");
            String token = null;
            for (Map.Entry<String, String> e : users.entrySet()) if (e.getValue().equals(user)) token = e.getKey();
            if (token == null) users.put(token = UUID.randomUUID().toString(), user);
            BackendServer.reply(ex, 200, "{\"data\":{\"token\":\"" + token + "\"}}");
        });
    }

    private static String name(int id) {
        if (id < 22) return MAJOR[id];
        return SUITS[(id - 22) / 14] + ((id - 22) % 14 + 1);
    }

    /** the user's claimed coupon takes its amount off every tier */
    private static double discount(String user) {
        return coupon != null && claimed.getOrDefault(user, 0) > 0 ? coupon.get("amount").getAsDouble() : 0;
    }

    private static void reply(HttpExchange ex, Object data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", 1);
        body.add("data", new Gson().toJsonTree(data));
        BackendServer.reply(ex, 200, body.toString());
    }

    /** Adds a question at the top of the feed. */
    public static void question(int id, String ask, int status) {
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("ask", ask);
        q.addProperty("ask_time", System.currentTimeMillis());
        q.addProperty("status", status);
        questions.add(0, q);
    }

    public static void article(String id, String title, String content) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("name", title);
        a.addProperty("title", title);
        a.addProperty("content", content);
        articles.add(a);
    }

    public static void reset() {
        questions.clear();
        articles.clear();
        users.clear();
        claimed.clear();
        orders.clear();
        coupon = null;
        feedDown = null;
    }
}
