// Stand-in for the ask-a-teacher server: GET /ask/tags answers the tags a test stored; GET /ask/teachers?tag=&page=
// &sort= answers the stored teachers carrying that tag (in mock_teacher_tag), sorted by sort (score or answer_num,
// highest first; else by id), 10 a page: {"code":200,"data":{"current_page","last_page","data":[...]}}.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AskPaths {
    private static final List<String> tags = new CopyOnWriteArrayList<>();
    private static final List<JsonObject> teachers = new CopyOnWriteArrayList<>();

    /** Registers (or restores) the two paths. */
    public static void register() {
        BackendServer.route("/ask/tags", ex -> {
            JsonArray data = new JsonArray();
            tags.forEach(data::add);
            JsonObject o = new JsonObject();
            o.addProperty("code", 200);
            o.add("data", data);
            BackendServer.reply(ex, 200, o.toString());
        });
        BackendServer.route("/ask/teachers", ex -> {
            Map<String, String> q = BackendServer.query(ex);
            String sort = String.valueOf(q.get("sort"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject t : teachers) {
                for (JsonElement tag : t.getAsJsonArray("mock_teacher_tag")) {
                    if (tag.getAsJsonObject().get("tag").getAsString().equals(q.get("tag"))) found.add(t);
                }
            }
            if (sort.equals("score") || sort.equals("answer_num")) {
                found.sort(Comparator.comparingDouble((JsonObject t) -> -t.get(sort).getAsDouble()));
            } else {
                found.sort(Comparator.comparingInt((JsonObject t) -> t.get("id").getAsInt()));
            }
            int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
            JsonArray list = new JsonArray();
            found.stream().skip((page - 1) * 10L).limit(10).forEach(list::add);
            JsonObject data = new JsonObject();
            data.addProperty("current_page", page);
            data.addProperty("last_page", Math.max(1, (found.size() + 9) / 10));
            data.add("data", list);
            JsonObject o = new JsonObject();
            o.addProperty("code", 200);
            o.add("data", data);
            BackendServer.reply(ex, 200, o.toString());
        });
    }

    /** Replaces the stored tags. */
    public static void tags(String... names) {
        tags.clear();
        tags.addAll(List.of(names));
    }

    /** Stores a teacher ({name, avatar, score, answer_num, info, education, qualification, mock_teacher_tag:[{tag}]}); its id is its order. */
    public static void teacher(String json) {
        JsonObject t = JsonParser.parseString(json).getAsJsonObject();
        t.addProperty("id", teachers.size() + 1);
        teachers.add(t);
    }

    public static void clear() {
        tags.clear();
        teachers.clear();
    }
}
