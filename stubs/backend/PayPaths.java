// Stand-in for the pay service (PayApi's host: /order_app/*), the order host (/api/v1/orders/adjustprice) and the
// billing host (/api/v1/charge). Orders are stored and read back; every order stays unpaid unless a test calls
// markPaid. Products and coupons are what product(...) and coupon(...) stored.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayPaths {
    public static final Map<String, JsonObject> products = new ConcurrentHashMap<>();
    public static final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /** user id -> coupons (CouponModel JSON) */
    public static final Map<String, JsonArray> coupons = new ConcurrentHashMap<>();
    public static final Map<String, Map<String, String>> installations = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();
    private static final String[][] CHANNELS = {{"alipay_app", "支付宝", "alipay"}, {"wechat_app", "微信支付", "wechat"},
            {"wechat_h5", "微信H5支付", "wechat"}, {"alipay_wap", "支付宝网页支付", "alipay"}};

    static void register() {
        BackendServer.route("/order_app/apppages", ex -> BackendServer.reply(ex, 200, "[]"));
        BackendServer.route("/order_app/apps/", ex -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < CHANNELS.length; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", String.valueOf(i + 1));
                c.addProperty("mark", CHANNELS[i][0]);
                c.addProperty("name", CHANNELS[i][1]);
                c.addProperty("description", CHANNELS[i][1]);
                c.addProperty("icon_url", "android.resource://com.velviria.askheart/drawable/pay_channel_" + CHANNELS[i][2]);
                list.add(c);
            }
            BackendServer.reply(ex, 200, list.toString());
        });
        BackendServer.route("/order_app/products/", ex -> {
            JsonObject point = price(tail(ex).split("-"));
            BackendServer.reply(ex, point == null ? 404 : 200, point == null ? "{}" : point.toString());
        });
        BackendServer.route("/order_app/installations", ex -> {
            String id = "inst" + ids.incrementAndGet();
            installations.put(id, BackendServer.query(ex));
            BackendServer.reply(ex, 200, "{\"id\":\"" + id + "\"}");
        });
        BackendServer.route("/order_app/orders", PayPaths::orders);
        BackendServer.route("/order_app/coupons", ex -> {
            JsonArray list = coupons.get(String.valueOf(BackendServer.query(ex).get("user_id")));
            BackendServer.reply(ex, 200, list == null ? "[]" : list.toString());
        });
        BackendServer.route("/api/v1/orders/adjustprice", ex -> {
            Map<String, String> q = BackendServer.query(ex);
            JsonObject order = orders.get(String.valueOf(q.get("order_id")));
            JsonObject coupon = findCoupon("code", q.get("coupon_code"));
            if (order == null || coupon == null) {
                BackendServer.reply(ex, 200, "{\"code\":404,\"msg\":\"no such order or coupon\"}");
                return;
            }
            order.addProperty("amount", discounted(order.get("original_amount").getAsFloat(), coupon));
            BackendServer.reply(ex, 200, "{\"code\":200}");
        });
        BackendServer.route("/api/v1/charge", ex -> {
            Map<String, String> q = BackendServer.query(ex);
            JsonObject order = orders.get(String.valueOf(q.get("order_id")));
            int channel = Integer.parseInt(q.getOrDefault("channel_id", "0")) - 1;
            if (order == null || channel < 0 || channel >= CHANNELS.length) {
                BackendServer.reply(ex, 404, "{\"code\":404,\"msg\":\"no such order or channel\"}");
                return;
            }
            String id = order.get("id").getAsString();
            JsonObject p = new JsonObject();
            if (channel == 0) {
                p.addProperty("string", "out_trade_no=" + id + "&total_amount=" + order.get("amount").getAsString());
            } else if (channel == 1) {
                String[] keys = {"appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign"};
                for (String k : keys) p.addProperty(k, k.equals("prepayid") ? id : "stand-in");
            } else {
                p.addProperty("url", "https://pay.example/" + CHANNELS[channel][0] + "?order_id=" + id);
            }
            JsonObject charge = new JsonObject();
            charge.addProperty("order_id", id);
            charge.addProperty("parameters", p.toString());
            BackendServer.reply(ex, 200, charge.toString());
        });
    }

    public static void product(String id, String name, float amount) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("name", name);
        p.addProperty("amount", amount);
        products.put(id, p);
    }

    public static void coupon(String userId, JsonObject coupon) {
        coupons.computeIfAbsent(userId, k -> new JsonArray()).add(coupon);
    }

    public static void markPaid(String orderId) {
        orders.get(orderId).addProperty("status", "paid");
    }

    private static void orders(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            JsonObject order = orders.get(tail(ex));
            BackendServer.reply(ex, order == null ? 404 : 200, order == null ? "{}" : order.toString());
            return;
        }
        Map<String, String> q = BackendServer.query(ex);
        JsonArray wanted = JsonParser.parseString(q.getOrDefault("products", "[]")).getAsJsonArray();
        String[] productIds = new String[wanted.size()];
        for (int i = 0; i < productIds.length; i++) productIds[i] = wanted.get(i).getAsJsonObject().get("id").getAsString();
        JsonObject point = price(productIds);
        if (point == null) {
            BackendServer.reply(ex, 404, "{\"code\":404,\"msg\":\"no such product\"}");
            return;
        }
        float original = q.containsKey("custom_amount") ? Float.parseFloat(q.get("custom_amount")) : point.get("amount").getAsFloat();
        JsonObject coupon = findCoupon("id", q.get("coupon_id"));
        JsonObject order = new JsonObject();
        order.addProperty("id", "order" + ids.incrementAndGet());
        order.addProperty("subject", q.getOrDefault("subject", point.get("name").getAsString()));
        order.addProperty("currency", "CNY");
        order.addProperty("original_amount", original);
        order.addProperty("amount", coupon == null ? original : discounted(original, coupon));
        order.addProperty("status", "unpaid");
        order.addProperty("coupon_id", q.get("coupon_id"));
        order.addProperty("installation_id", q.get("installation_id"));
        JsonObject module = new JsonObject();
        module.addProperty("title", q.get("module"));
        order.add("module", module);
        orders.put(order.get("id").getAsString(), order);
        BackendServer.reply(ex, 200, order.toString());
    }

    /** The products' summed price as a PayPointModel, or null when one is unknown. */
    private static JsonObject price(String[] productIds) {
        float sum = 0;
        JsonObject first = null;
        for (String id : productIds) {
            JsonObject p = products.get(id);
            if (p == null) return null;
            if (first == null) first = p;
            sum += p.get("amount").getAsFloat();
        }
        if (first == null) return null;
        JsonObject point = new JsonObject();
        point.addProperty("id", first.get("id").getAsString());
        point.addProperty("name", first.get("name").getAsString());
        point.addProperty("currency", "CNY");
        point.addProperty("amount", sum);
        point.addProperty("original_amount", sum);
        return point;
    }

    /** A coupon whose code ("code") or scope coupon id ("id") matches. */
    private static JsonObject findCoupon(String key, String value) {
        if (value == null) return null;
        for (JsonArray list : coupons.values()) {
            for (int i = 0; i < list.size(); i++) {
                JsonObject c = list.get(i).getAsJsonObject();
                String v = key.equals("code") ? c.get("code").getAsString() : c.getAsJsonObject("scope").get("coupon_id").getAsString();
                if (value.equals(v)) return c;
            }
        }
        return null;
    }

    /** The price after the coupon, as the pay screen's coupon list reckons it. */
    private static float discounted(float price, JsonObject c) {
        float maxSave = c.has("max_save") ? c.get("max_save").getAsFloat() : 0;
        if ("discount".equals(c.get("type").getAsString())) {
            return Math.max(price * c.get("discount").getAsFloat() / 100, price - maxSave);
        }
        return Math.max(price - c.get("save").getAsFloat(), price - maxSave);
    }

    private static String tail(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
