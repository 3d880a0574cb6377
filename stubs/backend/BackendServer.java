// Stand-in for the app's servers (api.example, the PayApi host, ...): a JDK HttpServer on a free loopback port with
// in-memory state. start() sets the askheart.backend property that backend.Redirect reads; each area adds its
// paths with route(path, handler) (the longest registered prefix of the request path answers).
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendServer {
    private static final Map<String, HttpHandler> routes = new ConcurrentHashMap<>();
    /** app id -> online parameters JSON */
    private static final Map<String, String> onlineParams = new ConcurrentHashMap<>();
    private static HttpServer server;
    /** headers of the last request that reached the server */
    public static volatile Headers lastHeaders;
    /** bodies POSTed to the analytics log host (its path is "/"), in arrival order */
    public static final List<String> analyticsBatches = new CopyOnWriteArrayList<>();
    /** app id -> newest version; "appid/type" -> launch image record; image path -> bytes; share code -> url */
    private static final Map<String, JsonObject> versions = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> launches = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> launchImages = new ConcurrentHashMap<>();
    private static final Map<String, String> shareCodes = new ConcurrentHashMap<>();

    static {
        CalravioPaths.register();
        QuestionPaths.register();
        route("/app/parameter", ex -> {
            String json = onlineParams.get(String.valueOf(query(ex).get("appid")));
            reply(ex, json == null ? 404 : 200, json == null ? "{}" : json);
        });
        route("/", ex -> {
            if (!"/".equals(ex.getRequestURI().getPath())) {
                reply(ex, 404, "{\"code\":404,\"msg\":\"no such path\"}");
                return;
            }
            analyticsBatches.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply(ex, 200, "{\"code\":0}");
        });
        PayPaths.register();
        AskPaths.register();
        ProfilePaths.register();
        AccountPaths.register();
        MessagePaths.register();
        TarotPaths.register();
        route("/app/version", ex -> {
            JsonObject v = versions.get(String.valueOf(query(ex).get("appid")));
            reply(ex, 200, v == null ? "{}" : v.toString());
        });
        route("/app/launch", ex -> {
            Map<String, String> q = query(ex);
            JsonObject r = launches.get(q.get("appid") + "/" + q.get("type"));
            reply(ex, 200, r == null ? "{}" : r.toString());
        });
        route("/app/launch/img/", ex -> {
            byte[] img = launchImages.get(ex.getRequestURI().getPath());
            if (img == null) {
                reply(ex, 404, "{}");
                return;
            }
            ex.sendResponseHeaders(200, img.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(img);
            }
        });
        route("/password/analysis", ex -> {
            JsonObject o = new JsonObject();
            String url = shareCodes.get(String.valueOf(query(ex).get("code")));
            if (url != null) o.addProperty("url", url);
            reply(ex, 200, o.toString());
        });
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", BackendServer::dispatch);
        server.start();
        System.setProperty(Redirect.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        System.clearProperty(Redirect.PROPERTY);
    }

    public static void route(String path, HttpHandler handler) {
        routes.put(path, handler);
    }

    public static void onlineParams(String appId, String json) {
        onlineParams.put(appId, json);
    }

    /** The newest version of the app that /app/version names. */
    public static void appVersion(String appId, int versionCode, String versionName, String url) {
        JsonObject v = new JsonObject();
        v.addProperty("versionCode", versionCode);
        v.addProperty("versionName", versionName);
        v.addProperty("url", url);
        versions.put(appId, v);
    }

    /** Offers a launch image of that type (1 full screen, 2 dialog); the image is served from this server. */
    public static void launchImage(String appId, int type, byte[] image, int action, String actionContent, int showTime) {
        String path = "/app/launch/img/" + appId + "/" + type + "/" + Integer.toHexString(Arrays.hashCode(image));
        launchImages.put(path, image);
        JsonObject r = new JsonObject();
        r.addProperty("imgUrl", "https://api.example" + path);
        r.addProperty("action", action);
        r.addProperty("actionContent", actionContent);
        r.addProperty("showTime", showTime);
        launches.put(appId + "/" + type, r);
    }

    /** The page a clipboard share code stands for (/password/analysis). */
    public static void shareCode(String code, String url) {
        shareCodes.put(code, url);
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        lastHeaders = ex.getRequestHeaders();
        String path = ex.getRequestURI().getPath();
        String best = null;
        for (String p : routes.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        if (best == null) {
            reply(ex, 404, "{\"code\":404,\"msg\":\"no such path\"}");
        } else {
            routes.get(best).handle(ex);
        }
    }

    /** Query parameters, or the form fields of a POST/PUT body. */
    public static Map<String, String> query(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawQuery();
        if (!"GET".equals(ex.getRequestMethod())) {
            raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    public static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
