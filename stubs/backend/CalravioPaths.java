// Stand-in for the calravio material server (GET /calravio/materials?location=): answers
// {"list": <entities stored for the location, or []>, "card": <stored floating card entity, or null>}.
package backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CalravioPaths {
    private static final Map<String, String> lists = new ConcurrentHashMap<>();
    private static volatile String card;

    static void register() {
        BackendServer.route("/calravio/materials", ex -> {
            String location = BackendServer.query(ex).get("location");
            String list = location == null ? null : lists.get(location);
            BackendServer.reply(ex, 200, "{\"list\":" + (list == null ? "[]" : list) + ",\"card\":" + card + "}");
        });
    }

    /** Stores the entities (a JSON array of {"material":[{title,img_url,extend_info,url}]}) of a location. */
    public static void store(String location, String entitiesJson) {
        lists.put(location, entitiesJson);
    }

    /** Stores the floating card entity (JSON object), or null for none. */
    public static void card(String entityJson) {
        card = entityJson;
    }
}
