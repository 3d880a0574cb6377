// Stand-in for the app's servers (api.example, the PayApi host, ...): a JDK HttpServer on a free loopback port with
// in-memory state. start() sets the askheart.backend property that backend.Redirect reads; each area adds its
// paths with route(path, handler) (the longest registered prefix of the request path answers).
package backend;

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

    static {
        CalravioPaths.register();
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
