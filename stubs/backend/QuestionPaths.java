// Stand-in for the tarot question server's paid questions: GET /tarot/question/detail?id= answers
// {"data": <the seeded question with "is_self": whether the Authorization header is the asker's token>}, or
// {"code":404} for an unknown id; GET /tarot/question/mine?page= lists the Authorization holder's questions,
// 10 a page, as {"data":{"list":[...]}}.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class QuestionPaths {
    /** id -> {asker token, question JSON object} */
    private static final Map<Integer, String[]> questions = new ConcurrentHashMap<>();

    static void register() {
        BackendServer.route("/tarot/question/detail", ex -> {
            String id = BackendServer.query(ex).get("id");
            String[] q = id == null ? null : questions.get(Integer.valueOf(id));
            if (q == null) {
                BackendServer.reply(ex, 200, "{\"code\":404,\"msg\":\"no such question\"}");
                return;
            }
            boolean self = q[0].equals(ex.getRequestHeaders().getFirst("Authorization"));
            BackendServer.reply(ex, 200, "{\"data\":{\"is_self\":" + self + "," + q[1].substring(1) + "}");
        });
        BackendServer.route("/tarot/question/mine", ex -> {
            String token = ex.getRequestHeaders().getFirst("Authorization");
            String page = BackendServer.query(ex).get("page");
            List<String> mine = new ArrayList<>();
            for (String[] q : questions.values()) if (q[0].equals(token)) mine.add(q[1]);
            int from = Math.min(mine.size(), (page == null ? 0 : Integer.parseInt(page) - 1) * 10);
            BackendServer.reply(ex, 200, "{\"data\":{\"list\":["
                    + String.join(",", mine.subList(from, Math.min(mine.size(), from + 10))) + "]}}");
        });
    }

    /** Seeds question id, asked by the holder of token, with its fields as a JSON object (ask, status, media_id...). */
    public static void seed(int id, String token, String json) {
        questions.put(id, new String[]{token, json});
    }
}
